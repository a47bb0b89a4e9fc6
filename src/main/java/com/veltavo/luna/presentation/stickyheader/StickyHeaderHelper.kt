package com.veltavo.luna.presentation.stickyheader

import androidx.recyclerview.widget.RecyclerView
import com.veltavo.luna.templateengine.BaseComponentTemplate
import com.veltavo.luna.templateengine.ComponentRenderer

/**
 * Keeps the sticky row of a page (such as the player) pinned to the top of the page's list while
 * the rows below it scroll under it.
 */
class StickyHeaderHelper(
    private val recyclerView: RecyclerView,
    private val arguments: BaseComponentTemplate.Arguments
) {
    private var stickyPosition: Int = RecyclerView.NO_POSITION

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            pin()
        }
    }

    init {
        recyclerView.addOnScrollListener(scrollListener)
    }

    /**
     * Finds the sticky row among the [shown] renderers; [renderers] are the page's own ones.
     */
    fun updateHeaders(renderers: List<ComponentRenderer>, shown: List<ComponentRenderer>) {
        stickyPosition = shown.indexOfFirst { it.isSticky }
        pin()
    }

    fun onComponentRendered(componentRenderer: ComponentRenderer, position: Int?) {
        if (componentRenderer.isSticky && position != null) {
            stickyPosition = position
        }
        pin()
    }

    /** Lets every row scroll normally again. */
    fun reset() {
        stickyPosition = RecyclerView.NO_POSITION
        for (index in 0 until recyclerView.childCount) {
            recyclerView.getChildAt(index).translationY = 0f
        }
    }

    private fun pin() {
        if (stickyPosition == RecyclerView.NO_POSITION) return
        val view = recyclerView.findViewHolderForAdapterPosition(stickyPosition)?.itemView ?: return
        view.translationY = maxOf(0f, -view.top.toFloat())
        view.translationZ = 1f
    }
}
