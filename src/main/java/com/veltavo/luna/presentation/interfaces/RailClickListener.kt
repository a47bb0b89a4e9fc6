package com.veltavo.luna.presentation.interfaces

/**
 * Receives the clicks on the items of a rail, by content id. A plain item click selects the item;
 * the info button of a card does nothing unless a listener handles it.
 */
interface RailClickListener {
    fun onItemSelected(contentId: String)

    fun onItemClick(contentId: String) = onItemSelected(contentId)

    fun onRailInfoClicked(contentId: String) {}
}
