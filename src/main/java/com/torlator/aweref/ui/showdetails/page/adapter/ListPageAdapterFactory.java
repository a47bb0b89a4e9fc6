/*
 * Creates the list adapter for a page type, or absent when none applies.
 */
package com.torlator.aweref.ui.showdetails.page.adapter;

import com.google.common.base.Optional;

public interface ListPageAdapterFactory {

    public Optional<ListPageAdapter> newAdapter(int pageType);

}
