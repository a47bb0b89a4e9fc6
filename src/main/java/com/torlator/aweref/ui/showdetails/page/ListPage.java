package com.torlator.aweref.ui.showdetails.page;

import android.view.View;

import com.torlator.awe.ui.ScrollListView;

public interface ListPage {

    /**
     * View states toggled by setViewState; PaginatedListPage also treats any unlisted state as
     * LIST.
     */
    public enum ViewState {
        EMPTY, ERROR, LOADING, LIST
    }

    public View getRootView();

    public ScrollListView getScrollListView();

    /**
     * Signals that the data set is finished; the paginated page then drops its pagination footer.
     */
    public void onDataSetComplete();

    /**
     * This is used for toggling views between empty, error, loading, and list.
     *
     * @param viewState Enum of which view is the 'current' view to show
     */
    public void setViewState(ViewState viewState);

}
