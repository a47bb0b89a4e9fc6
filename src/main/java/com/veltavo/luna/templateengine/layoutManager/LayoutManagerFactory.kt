package com.veltavo.luna.templateengine.layoutManager

/**
 * Builds the layout manager of a page's list.
 */
interface LayoutManagerFactory {
    fun buildLayoutManager(columns: Int, orientation: Int): LunaPageRecyclerLayoutManager

    fun create(columns: Int, orientation: Int): LunaPageRecyclerLayoutManager = buildLayoutManager(columns, orientation)
}
