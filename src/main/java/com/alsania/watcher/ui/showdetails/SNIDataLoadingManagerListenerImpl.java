/*
 * Reacts to the loading callbacks of one list page by switching that page's view state. On success
 * it first hands the result to a data binding manager taken from the IoC container, and then reads
 * the adapter to choose the state. The binding must fill the adapter before the state is chosen,
 * because the state and the completion check both depend on the adapter's counts. The completion
 * check compares the loaded groups times the group size with the total count.
 */
package com.alsania.watcher.ui.showdetails;

import com.torlator.awe.ioc.IocContainer;
import com.torlator.awe.ioc.IocContainerManager;
import com.torlator.aweref.ui.showdetails.ioc.ShowDetailsIocModulePlus;
import com.torlator.aweref.ui.showdetails.page.ListPage;
import com.torlator.aweref.ui.showdetails.page.adapter.ListPageAdapter;
import com.torlator.aweref.ui.showdetails.page.binder.ListPageDataBindingManager;
import com.torlator.aweref.ui.showdetails.page.dlm.DataLoadingManagerListener;
import com.torlator.aweref.ui.showdetails.page.dlm.request.PageRequest;
import com.torlator.log.Logger;
import com.google.common.base.Preconditions;

public class SNIDataLoadingManagerListenerImpl implements DataLoadingManagerListener<PageRequest<Object>, Object, Object> {
	private static final Logger LOGGER = new Logger(SNIDataLoadingManagerListenerImpl.class);

    private int mPosition;
	private ListPage mListPage;
    private ListPageAdapter mListPageAdapter;
	private ListPageDataBindingManager mDbm;

    /**
     * A null page or adapter fails at once with Guava's NullPointerException; position is stored
     * unchecked and passed to every bind call.
     */
    public SNIDataLoadingManagerListenerImpl(int position, ListPage listPage, ListPageAdapter listPageAdapter) {
        Preconditions.checkNotNull(listPage);
        Preconditions.checkNotNull(listPageAdapter);

        mPosition = position;
        mListPage = listPage;
        mListPageAdapter = listPageAdapter;

        IocContainer iocContainer = IocContainerManager.getInstance().getIocContainer();
        // The binding manager is resolved once per listener, from a container extended with the
        // show-details module.
        IocContainer containerIocContainer = iocContainer.plus(iocContainer.get(ShowDetailsIocModulePlus.class));
        mDbm = containerIocContainer.get(ListPageDataBindingManager.class);
    }

    @Override
    public void onLoading(PageRequest<Object> request) {
        LOGGER.v("[onLoading] request=", request);

        mListPage.setViewState(ListPage.ViewState.LOADING);
    }

    @Override
    public void onSuccess(PageRequest<Object> request, Object result) {
        LOGGER.v("[onSuccess] request=", request, ", result=", result);

        // Binding runs before the count checks below, since they read the adapter state it leaves.
        mDbm.bind(mPosition, mListPage, mListPageAdapter, request, result);

        if (mListPageAdapter.getCount() == 0) {
            mListPage.setViewState(ListPage.ViewState.EMPTY);
        } else {
            mListPage.setViewState(ListPage.ViewState.LIST);
        }

        // all items are loaded, so tell the page that the data set is complete
        if (mListPageAdapter.getCount() * mListPageAdapter.getItemsPerGroup() >= mListPageAdapter.getTotalCount()) {
            // Example: 3 groups of 10 items against a total of 25 gives 30 >= 25, so the page is
            // told; with nothing loaded and a total of 0, 0 >= 0 also counts as complete.
            mListPage.onDataSetComplete();
        }
    }

    @Override
    public void onError(PageRequest<Object> request, Object error) {
        LOGGER.e("[onError] error=", error);

        mListPage.setViewState(ListPage.ViewState.ERROR);
    }

    @Override
    public void onComplete(PageRequest<Object> request) {
        // Only logs; the view state stays as onSuccess or onError left it.
        LOGGER.v("[onComplete] request=", request);
    }

}
