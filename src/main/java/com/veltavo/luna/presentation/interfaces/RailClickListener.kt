package com.veltavo.luna.presentation.interfaces

/**
 * Receives the clicks on the items of a rail, by content id. A plain item click selects the item,
 * and so does a card's info tap (a My List poster card) unless a listener handles it.
 */
interface RailClickListener {
    fun onItemSelected(contentId: String)

    fun onItemClick(contentId: String) = onItemSelected(contentId)

    fun onRailInfoClicked(contentId: String) = onItemSelected(contentId)
}
