/*
 * Holds the inflated views of one list page and switches which of them is visible. A root view and
 * a scroll list view are required, while loading, empty, error and footer views may be null and
 * are exposed as Optionals. setViewState passes each view to ViewEditor, marking one visible and
 * the rest gone. onDataSetComplete detaches the pagination footer from the list once no more pages
 * are coming.
 */
package com.torlator.aweref.ui.showdetails.page;

import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.torlator.awe.ui.ScrollListView;
import com.torlator.aweref.view.editor.Action;
import com.torlator.aweref.view.editor.ViewEditor;
import com.torlator.log.Logger;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;

public class PaginatedListPage implements ListPage {

    private static final Logger LOGGER = new Logger(PaginatedListPage.class);

    private View mRoot;

    private ScrollListView mScrollListView;

    private View mLoadingView;

    private final View mEmptyView;

    private final View mErrorView;

    private View mFooterPaginationView;

    public PaginatedListPage(View root, ScrollListView scrollListView,
            View loadingView, View emptyView, View errorView, View footerPaginationView) {
        // Only root and list are checked; the other views may be null, which the Optional getters
        // below allow for.
        Preconditions.checkNotNull(root);
        Preconditions.checkNotNull(scrollListView);
        mRoot = root;
        mScrollListView = scrollListView;
        mLoadingView = loadingView;
        mEmptyView = emptyView;
        mErrorView = errorView;
        mFooterPaginationView = footerPaginationView;
    }

    @Override
    public View getRootView() {
        return mRoot;
    }

    @Override
    public ScrollListView getScrollListView() {
        return mScrollListView;
    }

    /**
     * Absent when the page layout has no loading view; the empty, error and footer getters follow
     * the same rule.
     */
    public Optional<View> getLoadingView() {
        return Optional.fromNullable(mLoadingView);
    }

    public Optional<View> getEmptyView() {
        return Optional.fromNullable(mEmptyView);
    }

    public Optional<View> getErrorView() {
        return Optional.fromNullable(mErrorView);
    }

    public Optional<View> getFooterPaginationView() {
        return Optional.fromNullable(mFooterPaginationView);
    }

    @Override
    public void onDataSetComplete() {
        // Removes the footer that PaginatedListPageFactory added at build time, so no pagination
        // row shows after the last page; a page built without a footer skips this.
        if (getFooterPaginationView().isPresent()) {
            getScrollListView().removeFooterView(getFooterPaginationView().get());
        }
    }

    @Override
    public void setViewState(ViewState viewState) {
        LOGGER.vFormat("[setViewState] viewState=%s", viewState);
        switch (viewState) {
            case EMPTY:
                ViewEditor.edit(getScrollListView()).action(Action.GONE);
                ViewEditor.edit(getLoadingView().orNull()).action(Action.GONE);
                ViewEditor.edit(getErrorView().orNull()).action(Action.GONE);
                ViewEditor.edit(getEmptyView().orNull()).action(Action.VISIBLE);
                break;
            case ERROR:
                ViewEditor.edit(getScrollListView()).action(Action.GONE);
                ViewEditor.edit(getLoadingView().orNull()).action(Action.GONE);
                ViewEditor.edit(getErrorView().orNull()).action(Action.VISIBLE);
                ViewEditor.edit(getEmptyView().orNull()).action(Action.GONE);
                break;
            case LOADING:
                // Once the list has header or footer views, its adapter is a HeaderViewListAdapter
                // whose count includes those views, so the wrapped adapter is counted instead;
                // otherwise the pagination footer alone would look like one data item.
                ListAdapter listAdapter = getScrollListView().getAdapter();
                if (listAdapter instanceof HeaderViewListAdapter) {
                    listAdapter = ((HeaderViewListAdapter) listAdapter).getWrappedAdapter();
                }
                // With no rows yet, the loading view replaces the list. With rows already shown,
                // for example while a second page loads, the list stays visible and the loading
                // view is hidden, so existing items do not vanish during a later page load.
                if ((listAdapter == null) || (listAdapter.getCount() == 0)) {
                    ViewEditor.edit(getLoadingView().orNull()).action(Action.VISIBLE);
                    ViewEditor.edit(getScrollListView()).action(Action.GONE);
                } else {
                    ViewEditor.edit(getScrollListView()).action(Action.VISIBLE);
                    ViewEditor.edit(getLoadingView().orNull()).action(Action.GONE);
                }
                ViewEditor.edit(getErrorView().orNull()).action(Action.GONE);
                ViewEditor.edit(getEmptyView().orNull()).action(Action.GONE);
                break;
            // Any state not matched above falls through to the list layout.
            case LIST:
            default:
                ViewEditor.edit(getScrollListView()).action(Action.VISIBLE);
                ViewEditor.edit(getLoadingView().orNull()).action(Action.GONE);
                ViewEditor.edit(getErrorView().orNull()).action(Action.GONE);
                ViewEditor.edit(getEmptyView().orNull()).action(Action.GONE);
                break;
        }
    }
}
