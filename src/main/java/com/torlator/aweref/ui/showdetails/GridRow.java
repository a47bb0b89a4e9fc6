/*
 * Holds one grid row of assets. The list is copied at construction, so later changes to the
 * caller's list do not change the row.
 */
package com.torlator.aweref.ui.showdetails;

import com.torlator.awe.data.entity.asset.BaseFullAsset;

import java.util.ArrayList;
import java.util.List;

public class GridRow<A extends BaseFullAsset> {
    private final List<A> items = new ArrayList<A>();

    public GridRow(final List<A> assets) {
        items.addAll(assets);
    }

    public A getItem(final int position) {
        return items.get(position);
    }

    public int size() {
        return items.size();
    }

}
