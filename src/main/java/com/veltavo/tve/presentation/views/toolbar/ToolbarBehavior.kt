package com.veltavo.tve.presentation.views.toolbar

import androidx.recyclerview.widget.RecyclerView

/**
 * Defines a strategy for controlling how the application's toolbar should be styled
 * and interact with vertically-scrolled data.
 */
interface ToolbarBehavior {

    /**
     * Applies a drawn background to the internal [Toolbar].
     *
     * @param color the desired color of the background, if applicable.
     */
    fun applyBackground(color: Int)

    /**
     * Attaches a vertically scrolling [RecyclerView] to this behavior such that it controls
     * the style and position of the toolbar in response to the view's scroll state and user input.
     *
     * @param recyclerView the view to be attached to this behavior.
     */
    fun attachRecyclerView(recyclerView: RecyclerView)

    /**
     * Called when this behavior is no longer attached to the recycler view. Resources previously
     * used by [attachRecyclerView] should be released here.
     */
    fun onDetach()
}
