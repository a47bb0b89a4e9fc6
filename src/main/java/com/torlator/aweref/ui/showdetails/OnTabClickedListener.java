/*
 * Turns a plain click into a click that carries the tab index fixed at construction, so one
 * subclass can serve several tabs.
 */
package com.torlator.aweref.ui.showdetails;

import android.view.View;

public abstract class OnTabClickedListener implements View.OnClickListener {
    private int mTabIndex;

    public OnTabClickedListener(final int tabIndex) {
        mTabIndex = tabIndex;
    }

    @Override public void onClick(final View view) {
        onClick(view, mTabIndex);
    }

    public abstract void onClick(final View view, final int tabIndex);
}
