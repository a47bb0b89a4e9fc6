package com.veltavo.luna.presentation

/**
 * A main activity with a navigation bar that can be shown, hidden and reset.
 */
interface BaseCardWidget {
    fun setNavBarVisible(visible: Boolean)

    /** Brings a bar hidden by scrolling back into view. */
    fun resetNavBarBehavior()
}
