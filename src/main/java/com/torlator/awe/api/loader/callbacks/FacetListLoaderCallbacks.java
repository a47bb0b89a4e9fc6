/*
 * Creates loaders whose result is a list of Facet objects, built from a facet request, endpoint
 * and API adapter captured by the constructor. onCreate returns a new FacetListLoader per call,
 * and the class is abstract, so it must be subclassed.
 */
package com.torlator.awe.api.loader.callbacks;

import android.content.Context;
import android.os.Bundle;

import com.torlator.awe.api.adapter.FacetListApiAdapter;
import com.torlator.awe.api.endpoint.FacetListEndpoint;
import com.torlator.awe.api.loader.FacetListLoader;
import com.torlator.awe.data.entity.facet.Facet;
import com.torlator.awe.data.request.FacetListRequest;
import com.torlator.awe.loaderfw.AweLoaderCallbacks;

import java.util.List;

public abstract class FacetListLoaderCallbacks extends AweLoaderCallbacks<FacetListLoader, List<Facet>> {

    private Context mContext;
    private FacetListRequest mFacetRequest;
    private FacetListEndpoint mFacetEndpoint;
    private FacetListApiAdapter mFacetListApiAdapter;

    public FacetListLoaderCallbacks(Context context, FacetListRequest facetRequest,
            FacetListEndpoint facetEndpoint, FacetListApiAdapter facetListApiAdapter) {
        mContext = context;
        mFacetRequest = facetRequest;
        mFacetEndpoint = facetEndpoint;
        mFacetListApiAdapter = facetListApiAdapter;
    }

    @Override
    public FacetListLoader onCreate(int id, Bundle args) {
        // FacetListLoader takes the endpoint before the request, the reverse of this constructor's
        // order, so keep the arguments in this order if either signature changes.
        return new FacetListLoader(mContext, mFacetEndpoint, mFacetRequest, mFacetListApiAdapter);
    }

}
