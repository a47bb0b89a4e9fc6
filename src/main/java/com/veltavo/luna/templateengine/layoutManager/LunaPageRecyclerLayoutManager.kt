package com.veltavo.luna.templateengine.layoutManager

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * The layout manager of a page's list of components. While [optimizeForScrollingIfNeeded] is on,
 * rows that are scrolled out of view are not measured again when their content changes.
 */
open class LunaPageRecyclerLayoutManager(spanCount: Int, orientation: Int) :
    StaggeredGridLayoutManager(spanCount, orientation) {

    var optimizeForScrollingIfNeeded: Boolean = true

    override fun onItemsUpdated(recyclerView: RecyclerView, positionStart: Int, itemCount: Int) {
        if (!optimizeForScrollingIfNeeded) {
            requestLayout()
        }
        super.onItemsUpdated(recyclerView, positionStart, itemCount)
    }
}
