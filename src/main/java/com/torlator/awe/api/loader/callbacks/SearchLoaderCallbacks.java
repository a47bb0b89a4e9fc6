/*
 * Produces loaders whose result is a PagedSet of Video, built from a search request, endpoint and
 * API adapter. The abstract class keeps these and creates a new SearchLoader on each onCreate.
 */
package com.torlator.awe.api.loader.callbacks;

import android.content.Context;
import android.os.Bundle;

import com.torlator.awe.api.adapter.SearchApiAdapter;
import com.torlator.awe.api.endpoint.SearchEndpoint;
import com.torlator.awe.api.loader.SearchLoader;
import com.torlator.awe.data.entity.PagedSet;
import com.torlator.awe.data.entity.asset.Video;
import com.torlator.awe.data.request.SearchRequest;
import com.torlator.awe.loaderfw.AweLoaderCallbacks;

public abstract class SearchLoaderCallbacks extends AweLoaderCallbacks<SearchLoader, PagedSet<Video>> {

    private Context mContext;
    /**
     * Protected and not final, so a subclass can assign a different request; the next onCreate
     * picks up whatever object the field holds at that moment.
     */
    protected SearchRequest mSearchRequest;
    private SearchEndpoint mEndpoint;
    private SearchApiAdapter mApiAdapter;

    public SearchLoaderCallbacks(Context context, SearchRequest searchRequest,
            SearchEndpoint endpoint, SearchApiAdapter apiAdapter) {
        mContext = context;
        mSearchRequest = searchRequest;
        mEndpoint = endpoint;
        mApiAdapter = apiAdapter;
    }

    @Override
    public SearchLoader onCreate(int id, Bundle args) {
        return new SearchLoader(mContext, mSearchRequest, mEndpoint, mApiAdapter);
    }

}
