/*
 * Turns page-loading events for one ViewPager page into view states on that page. onLoading shows
 * the loading state and onError shows the error state. onSuccess hands the result to the data
 * binding manager to fill the adapter, then picks the empty or list state. It marks the data set
 * complete once everything is loaded and moves on to the next page when this one came back empty.
 * onComplete only logs.
 */
package com.torlator.aweref.ui.showdetails;

import android.support.v4.view.ViewPager;

import com.torlator.aweref.ui.showdetails.page.ListPage;
import com.torlator.aweref.ui.showdetails.page.adapter.ListPageAdapter;
import com.torlator.aweref.ui.showdetails.page.binder.ListPageDataBindingManager;
import com.torlator.aweref.ui.showdetails.page.dlm.DataLoadingManagerListener;
import com.torlator.aweref.ui.showdetails.page.dlm.request.PageRequest;
import com.torlator.log.Logger;
import com.google.common.base.Preconditions;

public class DataLoadingManagerListenerImpl implements DataLoadingManagerListener<PageRequest<Object>, Object, Object> {
    private static final Logger LOGGER = new Logger(DataLoadingManagerListenerImpl.class);

    private ListPageDataBindingManager mDbm;
    private ListPage mListPage;
    private int mPosition;
    private ListPageAdapter mListPageAdapter;
    private ViewPager mViewPager;

    public DataLoadingManagerListenerImpl(final int position, final ListPageDataBindingManager dbm,
                                          final ListPage listPage,
                                          final ListPageAdapter listPageAdapter, final ViewPager viewPager) {
        // Each collaborator is required, so a null fails here at construction rather than later
        // inside a callback.
        Preconditions.checkNotNull(dbm);
        Preconditions.checkNotNull(listPage);
        Preconditions.checkNotNull(listPageAdapter);
        Preconditions.checkNotNull(viewPager);

        mDbm = dbm;
        mPosition = position;
        mListPage = listPage;
        mListPageAdapter = listPageAdapter;
        mViewPager = viewPager;
    }

    @Override
    public void onLoading(final PageRequest<Object> request) {
        LOGGER.v("[onLoading] request=", request);
        mListPage.setViewState(ListPage.ViewState.LOADING);
    }

    @Override
    public void onSuccess(final PageRequest<Object> request, final Object result) {
        LOGGER.v("[onSuccess] request=", request, ", result=", result);

        // Binding has to come first, because the count checks below read the adapter after the
        // result is in it.
        mDbm.bind(mPosition, mListPage, mListPageAdapter, request, result);
        if (mListPageAdapter.getCount() == 0) {
            mListPage.setViewState(ListPage.ViewState.EMPTY);
        } else {
            mListPage.setViewState(ListPage.ViewState.LIST);
        }
        // The adapter count is multiplied by items per group before it is compared with the total;
        // for example 4 × 3 = 12 ≥ 11, so the page is told its data set is complete.
        if (mListPageAdapter.getCount() * mListPageAdapter.getItemsPerGroup() >= mListPageAdapter.getTotalCount()) {
            mListPage.onDataSetComplete();
        }

        // If this page has no content, go to the next page:
        if (mPosition < mViewPager.getAdapter().getCount() - 1) {
            // The position check keeps the last page from advancing; with 3 pages only positions 0
            // and 1 can jump forward.
            if (mListPageAdapter.getCount() <= 0) {
                mViewPager.setCurrentItem(mPosition + 1, true);
            }
        }
    }

    @Override
    public void onError(final PageRequest<Object> request, final Object error) {
        LOGGER.e("[onError] error=", error);

        mListPage.setViewState(ListPage.ViewState.ERROR);
    }

    @Override
    public void onComplete(final PageRequest<Object> request) {
        LOGGER.v("[onComplete] request=", request);
    }
}
