/*
 * Callback for a tap on a list page item, given the adapter, the tapped view and its asset, which
 * may be absent.
 */
package com.torlator.aweref.ui.showdetails.page.adapter;

import android.view.View;

import com.torlator.awe.data.entity.asset.BaseFullAsset;
import com.google.common.base.Optional;

public interface OnItemClickListener {

    public void onItemClick(ListPageAdapter adapter, View view,
            Optional<BaseFullAsset> asset);

}
