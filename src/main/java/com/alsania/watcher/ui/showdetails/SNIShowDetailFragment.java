/*
 * Show-detail fragment whose only change is to supply the listener above for each list page,
 * passing through the position, page and adapter it is given.
 */
package com.alsania.watcher.ui.showdetails;

import android.annotation.SuppressLint;

import com.torlator.aweref.ui.showdetails.ShowDetailFragment;
import com.torlator.aweref.ui.showdetails.page.ListPage;
import com.torlator.aweref.ui.showdetails.page.adapter.ListPageAdapter;
import com.torlator.aweref.ui.showdetails.page.dlm.DataLoadingManagerListener;

public class SNIShowDetailFragment extends ShowDetailFragment {

    /**
     * Kept for the Android framework, which re-creates fragments through a no-argument
     * constructor.
     */
    @Deprecated
    public SNIShowDetailFragment() {
        super();
    }

    /**
     * The lint check is suppressed because fragments are expected to have no constructor
     * arguments.
     */
    @SuppressLint("ValidFragment")
    public SNIShowDetailFragment(String showId, String analyticsSection) {
        super(showId, analyticsSection);
    }

    @Override
    protected DataLoadingManagerListener newDataLoadingManagerListener(int position, ListPage listPage, ListPageAdapter listPageAdapter) {
        return new SNIDataLoadingManagerListenerImpl(position, listPage, listPageAdapter);
    }
}
