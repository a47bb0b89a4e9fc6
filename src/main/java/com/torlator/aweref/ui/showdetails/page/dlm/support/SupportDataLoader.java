/*
 * Contract for one kind of page loader run through a support LoaderManager: canHandle tells
 * whether it accepts a request, load starts it and reports to the listener, hasMoreData and
 * loadMoreData page it, and cancel stops it.
 */
package com.torlator.aweref.ui.showdetails.page.dlm.support;

import android.support.v4.app.LoaderManager;

import com.torlator.aweref.ui.showdetails.page.dlm.DataLoadingManagerListener;
import com.torlator.aweref.ui.showdetails.page.dlm.request.PageRequest;

public interface SupportDataLoader {

    public boolean canHandle( PageRequest request );

    public void load( LoaderManager loaderManager, PageRequest request,
            DataLoadingManagerListener listener );

    public boolean hasMoreData( PageRequest lastRequest, int total );

    public void loadMoreData( LoaderManager loaderManager, PageRequest lastRequest, int total );

    /**
     * Cancels loading.
     *
     * @param request
     */
    public void cancel( PageRequest request );
}
