/*
 * Reacts to the lifecycle of one page request by driving the view state of a single list page. A
 * load start shows LOADING, and an error shows ERROR. A success hands the response to the binding
 * manager for this page's position, then picks EMPTY or LIST from the adapter's count and flags
 * the data set complete once every item is loaded. The completion callback only logs. All
 * callbacks share the four references fixed by the constructor.
 */
package com.alsania.watcher.preview;

import com.torlator.aweref.ui.showdetails.page.ListPage;
import com.torlator.aweref.ui.showdetails.page.adapter.ListPageAdapter;
import com.torlator.aweref.ui.showdetails.page.binder.ListPageDataBindingManager;
import com.torlator.aweref.ui.showdetails.page.dlm.DataLoadingManagerListener;
import com.torlator.aweref.ui.showdetails.page.dlm.request.PageRequest;
import com.torlator.log.Logger;
import com.google.common.base.Preconditions;

public class PreviewDataLoadingManagerListener implements DataLoadingManagerListener<PageRequest<Object>, Object, Object> {

    private static final Logger LOGGER = new Logger(PreviewDataLoadingManagerListener.class);
    private ListPageAdapter mListPageAdapter;
    private ListPageDataBindingManager mDbm;
    private int mPosition;
    private ListPage mListPage;

    public PreviewDataLoadingManagerListener(int position, ListPageDataBindingManager dbm, ListPage listPage,
                                             ListPageAdapter listPageAdapter) {
        // A null binding manager, page or adapter throws NullPointerException here at construction
        // rather than later inside a callback; the position is stored unchecked.
        Preconditions.checkNotNull(dbm);
        Preconditions.checkNotNull(listPage);
        Preconditions.checkNotNull(listPageAdapter);
        mDbm = dbm;
        mPosition = position;
        mListPage = listPage;
        mListPageAdapter = listPageAdapter;
    }

    @Override
    public void onLoading(PageRequest<Object> interfaceType) {
        LOGGER.v("[onLoading] request=", interfaceType);
        mListPage.setViewState(ListPage.ViewState.LOADING);
    }

    @Override
    public void onSuccess(PageRequest<Object> interfaceType, Object response) {
        LOGGER.v("[onSuccess] request=", interfaceType, ", result=", response);
        // Binding comes first because the state and completeness checks below read the adapter's
        // count after this call.
        mDbm.bind(mPosition, mListPage, mListPageAdapter, interfaceType, response);
        // if there is no data, then make sure its empty
        if (mListPageAdapter.getCount() == 0) {
            mListPage.setViewState(ListPage.ViewState.EMPTY);
        } else {
            mListPage.setViewState(ListPage.ViewState.LIST);
        }
        // Count is in groups, so it is scaled by items per group before comparing with the total:
        // 3 groups of 4 give 12, which reaches a total of 10 and ends the data set. An empty
        // adapter with a total of 0 also counts as complete.
        if (mListPageAdapter.getCount() * mListPageAdapter.getItemsPerGroup() >= mListPageAdapter.getTotalCount()) {
            mListPage.onDataSetComplete();
        }
    }

    @Override
    public void onError(PageRequest<Object> interfaceType, Object errorMessage) {
        LOGGER.e("[onError] error=", errorMessage);
        mListPage.setViewState(ListPage.ViewState.ERROR);
    }

    @Override
    public void onComplete(PageRequest<Object> interfaceType) {
        LOGGER.v("[onComplete] request=", interfaceType);
    }
}
