package com.veltavo.tve.ui.components.factories.contentgrid

import androidx.annotation.LayoutRes

/**
 * View configuration of a content grid, chosen per [ContentGridType].
 */
data class CardViewConfig(
    val numColumns: Int = 0,
    val isGrid: Boolean = false,
    val isHorizontal: Boolean = true,
    val template: ContentGridType = ContentGridType.STANDARD,
    val hideTitle: Boolean = false,
    @LayoutRes val noItemsLayout: Int? = null,
    val loadMore: Boolean = false
)
