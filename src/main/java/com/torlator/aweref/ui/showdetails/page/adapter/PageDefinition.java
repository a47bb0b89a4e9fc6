/*
 * Pairs a page type with its title; the type is an integer like those ListPageFactory and
 * ListPageAdapterFactory take.
 */
package com.torlator.aweref.ui.showdetails.page.adapter;

public class PageDefinition {

    private int mType;

    private CharSequence mPageTitle;

    public PageDefinition(int type, CharSequence pageTitle) {
        mType = type;
        mPageTitle = pageTitle;
    }

    public int getType() {
        return mType;
    }

    public CharSequence getPageTitle() {
        return mPageTitle;
    }
}
