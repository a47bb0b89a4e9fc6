/*
 * Contract for applying a loaded response to a list page and its adapter, given the page's
 * position and the request that produced the response.
 */
package com.torlator.aweref.ui.showdetails.page.binder;

import com.torlator.aweref.ui.showdetails.page.ListPage;
import com.torlator.aweref.ui.showdetails.page.adapter.ListPageAdapter;
import com.torlator.aweref.ui.showdetails.page.dlm.request.PageRequest;

public interface ListPageDataBindingManager {

    void bind( int position, ListPage listPage, ListPageAdapter listAdapter, PageRequest<?> request,
            Object response );
}
