package com.veltavo.tve.ui.components.views

/** An interface for callbacks when an item has been clicked */
interface OnItemClickListener<T : Any> {
    /**
     * Receives the clicked item together with its position.
     */
    fun onItemClick(item: T, position: Int)
}
