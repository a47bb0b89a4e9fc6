package com.torlator.aweref.watchlist;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

/**
 * Adds its own items to a fragment's options menu and handles them. The fragment forwards its menu
 * callbacks and rebuilds the menu when the binder reports it invalid.
 */
public interface MenuBinder {

    /**
     * Called when the binder's items need to be shown differently, e.g. once its state is known.
     * It may be called after the host is detached.
     */
    interface OnMenuInvalidationListener {
        void onMenuInvalid();
    }

    void setOnMenuInvalidationListener(OnMenuInvalidationListener listener);

    void onCreateOptionsMenu(Menu menu, MenuInflater inflater);

    void onPrepareOptionsMenu(Menu menu);

    /**
     * @return true when the item was one of the binder's and has been handled.
     */
    boolean onOptionsItemSelected(MenuItem item);
}
