package com.torlator.aweref.ui.showdetails.page.adapter;

import android.widget.ListAdapter;

public interface ListPageAdapter extends ListAdapter {

    /**
     * Receives the asset of a clicked cell, not just a position.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener);

    /**
     * The total number of items; some adapters would have rows as items
     * while others would have individual items.
     */
    public int getTotalCount();

    /**
     * The number of items within each group, like a row inside a grid.
     */
    public int getItemsPerGroup();

    /**
     * Notifies the attached observers that the underlying data has been changed
     * and any View reflecting the data set should refresh itself.
     */
    public void notifyDataSetChanged();

    /**
     * Affects rows bound from now on; rows on screen change only when they are bound again.
     */
    public void setAuthenticated(boolean isAuthenticated);
}
