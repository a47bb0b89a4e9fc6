/*
 * Builds a ListPage for an integer page type chosen by the caller.
 */
package com.torlator.aweref.ui.showdetails.page;

public interface ListPageFactory {

    public ListPage buildListPage(int type);
}
