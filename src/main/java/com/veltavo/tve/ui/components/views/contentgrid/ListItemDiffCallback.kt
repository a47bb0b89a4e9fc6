/*
 * Tells DiffUtil how two ContentItem lists differ. Rows count as the same entry when their ids
 * match, and as unchanged only when they are fully equal.
 */
package com.veltavo.tve.ui.components.views.contentgrid

import androidx.recyclerview.widget.DiffUtil
import com.veltavo.tve.ui.components.models.ContentItem

class ListItemDiffCallback(
    oldListItemModelsList: List<ContentItem>,
    newListItemModelsList: List<ContentItem>,
) : DiffUtil.Callback() {
    private val oldList = oldListItemModelsList
    private val newList = newListItemModelsList

    override fun getOldListSize(): Int {
        return oldList.size
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    override fun areContentsTheSame(
        indexOld: Int,
        indexNew: Int,
    ): Boolean {
        return oldList[indexOld] == newList[indexNew]
    }

    override fun areItemsTheSame(
        indexOld: Int,
        indexNew: Int,
    ): Boolean {
        // A row whose id is the same but whose fields differ becomes a change update rather than a
        // removal plus an insertion.
        return oldList[indexOld].id == newList[indexNew].id
    }
}
