package com.veltavo.tve.ui.components.views.contentgrid

import com.veltavo.tve.ui.components.models.ListVideoModel

/**
 * Told about clicks on fallback video cards, which open the video's route rather than an item.
 */
interface ContentGridItemClickListener {
    fun onItemClick(item: ListVideoModel)
}
