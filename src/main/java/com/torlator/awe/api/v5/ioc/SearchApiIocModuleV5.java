/*
 * Provides a Dagger 1 graph with the version 5 search adapter and with search requests. Every
 * SearchRequest is sized with the results-per-page value given at construction.
 */
package com.torlator.awe.api.v5.ioc;

import com.torlator.awe.api.adapter.SearchApiAdapter;
import com.torlator.awe.api.adapter.asset.VideoApiAdapter;
import com.torlator.awe.api.v5.adapter.search.SearchApiAdapterV5;
import com.torlator.awe.data.request.SearchRequest;
import com.torlator.awe.ioc.IocModule;

import dagger.Module;
import dagger.Provides;

@Module(
        complete = false,
        library = true,
        injects = {
                SearchApiAdapter.class,
                SearchRequest.class
        }
)
public class SearchApiIocModuleV5 implements IocModule {

    // Set once in the constructor and read by every provideSearchRequest call.
    private int mResultsPerPage;

    public SearchApiIocModuleV5(int resultsPerPage) {
        mResultsPerPage = resultsPerPage;
    }

    @Provides
    public SearchApiAdapter provideSearchApiAdapter(VideoApiAdapter videoApiAdapter) {
        // VideoApiAdapter is not provided here; another module in the graph must supply it.
        return new SearchApiAdapterV5(videoApiAdapter);
    }

    @Provides
    public SearchRequest provideSearchRequest() {
        return new SearchRequest(mResultsPerPage);
    }

}
