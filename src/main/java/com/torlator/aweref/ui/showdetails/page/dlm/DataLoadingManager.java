/*
 * Contract for loading page data: init takes the host activity before any load, loadData starts a
 * request and reports to a listener, hasMoreData and loadMoreData page it further, and cancel
 * stops it.
 */
package com.torlator.aweref.ui.showdetails.page.dlm;

import android.app.Activity;

import com.torlator.aweref.ui.showdetails.page.dlm.request.PageRequest;

public interface DataLoadingManager {

    void init( Activity activity );

    public <RQ> void loadData( PageRequest<RQ> request,
            DataLoadingManagerListener<PageRequest<RQ>, ?, ?> listener );

    public boolean hasMoreData( PageRequest lastRequest, int totalCount );

    public void loadMoreData( PageRequest lastRequest, int total );

    void cancel( PageRequest request );
}
