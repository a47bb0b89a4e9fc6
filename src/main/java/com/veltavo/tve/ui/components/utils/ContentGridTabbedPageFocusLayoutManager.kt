/*
 * Layout manager for a tabbed page that handles focus for secondary poster widgets. Left and right
 * moves at a row's first or last visible widget keep focus. Up moves from a row other than
 * position 2 scroll to the previous row and focus the widget in the same slot. Every other move
 * uses the default search.
 */
package com.veltavo.tve.ui.components.utils

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.veltavo.luna.templateengine.layoutManager.LunaPageRecyclerLayoutManager
import com.veltavo.luna.utils.children
import com.veltavo.tve.ui.components.views.component.PosterSecondaryListWidget

class ContentGridTabbedPageFocusLayoutManager(orientation: Int, spanCount: Int) :
    LunaPageRecyclerLayoutManager(orientation, spanCount) {

    private var recyclerView: RecyclerView? = null

    override fun onAttachedToWindow(view: RecyclerView?) {
        super.onAttachedToWindow(view)
        recyclerView = view
    }

    override fun onInterceptFocusSearch(focused: View, i: Int): View? {
        return when (focused) {
            is PosterSecondaryListWidget -> {
                findFocusInTabbedPage(focused, i)
            }
            else -> {
                super.onInterceptFocusSearch(focused, i)
            }
        }
    }

    private fun findFocusInTabbedPage(focused: PosterSecondaryListWidget, i: Int): View? {

        fun isEdgePosition(direction: Int, selectedPosition: Int, lastPosition: Int): Boolean {
            return (direction == View.FOCUS_LEFT && selectedPosition == 0) ||
                    (direction == View.FOCUS_RIGHT && selectedPosition == lastPosition)
        }

        var recyclerView: View? = focused
        // The widget at child index 2 counts as position 0. The offset of 2 is added back when the
        // matching widget is picked from the row above.
        val selectedPosition = (focused.parent as ViewGroup).indexOfChild(focused) - 2
        // Every visible child of the parent is counted, not only the widgets.
        val lastPosition = (focused.parent as ViewGroup).children.count { it.visibility == View.VISIBLE } - 1
        // This is the adapter position of the row that holds the widget's parent.
        val position = getPosition(focused.parent.parent as ViewGroup)
        if (!isEdgePosition(i, selectedPosition, lastPosition)) {
            // Example: from row 5 focus goes to row 4. Its first child is taken, then that child's
            // child at selectedPosition + 2.
            if (i == View.FOCUS_UP && position != 2) {
                this.recyclerView?.scrollToPosition(position - 1)
                recyclerView = (findViewByPosition(position - 1) as? ViewGroup)?.children?.firstOrNull()?.let {
                    (it as? ViewGroup)?.getChildAt(selectedPosition + 2)
                }
            } else {
                recyclerView = super.onInterceptFocusSearch(focused, i)
            }
        }

        // At an edge this is still the focused widget, so focus does not move.
        return recyclerView
    }
}
