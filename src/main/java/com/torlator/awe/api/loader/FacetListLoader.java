/*
 * Fetches the list of facets in one request: the constructor builds the HTTP request from the
 * endpoint and facet request and hands it, with the facet adapter, to a basic data handler that
 * produces a List of Facet.
 */
package com.torlator.awe.api.loader;

import android.content.Context;

import com.torlator.awe.api.adapter.FacetListApiAdapter;
import com.torlator.awe.api.endpoint.FacetListEndpoint;
import com.torlator.awe.api.loader.handler.BasicApiLoaderDataHandler;
import com.torlator.awe.data.entity.facet.Facet;
import com.torlator.awe.data.request.FacetListRequest;
import com.torlator.awe.loaderfw.AweBaseLoader;
import com.torlator.awe.loaderfw.AweResponse;

import java.util.List;

/**
 * {@link AweBaseLoader} implementation for fetching a list of {@link Facet}s
 * 
 */
public class FacetListLoader extends AweBaseLoader<AweResponse<List<Facet>>> {

	static final String TAG = FacetListLoader.class.getSimpleName();

	public FacetListLoader(Context context, 
			FacetListEndpoint facetEndpoint,
			FacetListRequest facetRequest,
			FacetListApiAdapter facetApiAdapter) {
		super(context);
		
		// The endpoint comes before the request in this constructor's parameters, unlike the
		// detail loaders, so callers must pass them in this order.
		BasicApiLoaderDataHandler<List<Facet>> dataHandler = new BasicApiLoaderDataHandler<List<Facet>>(
				facetEndpoint.getFacetHttpRequest(facetRequest), facetApiAdapter);
		setDataHandler(dataHandler);
	}

}
