package com.veltavo.luna.utils

import androidx.recyclerview.widget.RecyclerView
import com.veltavo.luna.templateengine.adapter.PageComponentAdapter

/**
 * The items a page list shows.
 */
object AdapterUtils {
    /** The items of each row of a page list, in row order; null for a list that is no page. */
    @Suppress("UNCHECKED_CAST")
    fun <T> getItems(recyclerView: RecyclerView): List<List<T>?>? =
        (recyclerView.adapter as? PageComponentAdapter)?.renderers?.map { it.items as? List<T> }
}
