package com.torlator.awe.loaderfw;

import android.content.Context;

import com.torlator.http.BRHttpRequest;
import com.torlator.log.Logger;

/**
 * Loader of a paged list. The first load fetches the first page; each loadNextPage advances the
 * request by one page and delivers the pages loaded so far together with the new one.
 *
 * @param <D> type of the loaded data
 */
public abstract class AwePaginatedBaseLoader<D> extends AweBaseLoader<D> {
    private static final Logger LOGGER = new Logger(AwePaginatedBaseLoader.class);

    private AwePaginatedLoaderDataHandlerI<D> mPaginatedDataHandler;

    public AwePaginatedBaseLoader(Context context) {
        super(context);
    }

    /**
     * Builds the HTTP request for the current page of the request.
     */
    protected abstract BRHttpRequest buildRequestForPage();

    /**
     * Returns the handler for the given page request, creating it when dataHandler is null.
     */
    protected abstract AwePaginatedLoaderDataHandlerI<D> updateDataHandler(
            AwePaginatedLoaderDataHandlerI<D> dataHandler, BRHttpRequest request);

    /**
     * Advances the request to the next page.
     */
    protected abstract void incrementPage();

    @Override
    protected void onForceLoad() {
        if (mPaginatedDataHandler == null) {
            preparePage(null);
        }
        super.onForceLoad();
    }

    /**
     * Loads the next page. Ignored while a page is loading.
     */
    public void loadNextPage() {
        if (isLoading()) {
            LOGGER.v("[loadNextPage] a page is loading, ignored");
            return;
        }
        incrementPage();
        preparePage(getLoadedData());
        forceLoad();
    }

    private void preparePage(D previousResults) {
        BRHttpRequest request = buildRequestForPage();
        mPaginatedDataHandler = updateDataHandler(mPaginatedDataHandler, request);
        mPaginatedDataHandler.setHttpRequest(request);
        mPaginatedDataHandler.setPreviousResults(previousResults);
        setDataHandler(mPaginatedDataHandler);
    }
}
