/*
 * Grid layout manager that steers D-pad focus inside a grid nested in an outer list. It stops left
 * and right moves at row edges and steps sideways between items. Up and down moves jump to the
 * same position in the neighbouring rail of the outer RecyclerView, which is found at attach time.
 * Returning the focused view keeps focus in place. Returning null lets the default search run.
 */
package com.veltavo.tve.ui.components.utils

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.veltavo.tve.ui.components.views.contentgrid.cards.PosterSecondaryFavoriteListWidget
import com.welrevel.watcher.R

class ContentGridMyListGridLayoutManager(context: Context, private val columns: Int) :
    GridLayoutManager(context, columns) {

    var attachedRecyclerView: RecyclerView? = null
    /**
     * Null when the third ancestor is not a RecyclerView. Cross-rail moves then see position 0 and
     * count 0, so they fall through to the default search.
     */
    private var parentRecyclerView: RecyclerView? = null

    override fun onAttachedToWindow(view: RecyclerView?) {
        super.onAttachedToWindow(view)
        attachedRecyclerView = view
        // The outer list holding this grid sits three levels above it
        parentRecyclerView =
            attachedRecyclerView?.parent?.parent?.parent as? RecyclerView
    }

    override fun onInterceptFocusSearch(focused: View, i: Int): View? {
        // An ImageView sits two levels inside its item, so the item is its grandparent. Any other
        // view counts as position 0, the start column.
        val position = when (focused) {
            is ImageView -> {
                getPosition((focused.parent.parent as ViewGroup))
            }
            is PosterSecondaryFavoriteListWidget -> {
                getPosition(focused)
            }
            else -> {
                0
            }
        }
        val isLeft = i == View.FOCUS_LEFT
        val isRight = i == View.FOCUS_RIGHT
        // The first and last columns of every row count as edges.
        val isStartScreen = position % columns == 0
        // With 4 columns, position 4 gives 4 % 4 = 0, a start column, and position 7 gives 7 % 4 =
        // 3, an end column.
        val isEndScreen = position % columns == columns - 1

        return when {
            isStartScreen && isLeft -> return focused
            isEndScreen && isRight -> return focused
            focused is PosterSecondaryFavoriteListWidget -> findVerticalFocus(
                focused, position, i
            )
            focused is ImageView -> findFocusFromImage(position, focused, i)
            else -> super.onInterceptFocusSearch(focused, i)
        }
    }

    private fun findFocusFromImage(position: Int, focused: ImageView, i: Int): View? {
        // Left and right step one adapter position. findViewByPosition gives null when that item
        // is not laid out. Up and down go to the rail five ancestors above the image.
        return when (i) {
            View.FOCUS_LEFT -> findViewByPosition(position - 1)
            View.FOCUS_RIGHT -> findViewByPosition(position + 1)
            else -> findFocusAcrossRails(
                focused, focused.parent.parent.parent.parent.parent as View, position, i
            )
        }
    }

    private fun findVerticalFocus(
        focused: PosterSecondaryFavoriteListWidget,
        position: Int,
        i: Int
    ): View? {

        var recyclerView: View?
        when (i) {
            View.FOCUS_UP -> {
                // The widget's third ancestor is passed as the nested rail whose position in the
                // outer list is looked up.
                recyclerView = focused.parent.parent.parent as View
                recyclerView = findFocusAcrossRails(focused, recyclerView, position, i)

            }

            View.FOCUS_DOWN -> {
                // Down moves into the widget's own kebab icon instead of leaving the widget.
                recyclerView = focused.findViewById<View>(R.id.kebabIcon)
            }

            else -> {
                recyclerView = super.onInterceptFocusSearch(focused, i)

            }
        }
        return recyclerView
    }

    private fun findFocusAcrossRails(
        focused: View,
        nestedRecyclerView: View,
        position: Int,
        i: Int
    ): View? {

        val isFocusingUp = i == View.FOCUS_UP
        val isFocusingDown = i == View.FOCUS_DOWN
        val nestedRecyclerViewPosition =
            parentRecyclerView?.getChildLayoutPosition(nestedRecyclerView) ?: 0
        // This is the outer list's last index. With 5 items it is 4, so the rail at position 4
        // cannot move down.
        val parentRecyclerViewCount = parentRecyclerView?.adapter?.itemCount?.minus(1) ?: 0
        val canScrollDown: Boolean = nestedRecyclerViewPosition < parentRecyclerViewCount
        return when {
            isFocusingUp && nestedRecyclerViewPosition != 0 -> {
                // The lookup runs right after the scroll is requested. A null result leaves the
                // default search to pick a target.
                parentRecyclerView?.scrollToPosition(nestedRecyclerViewPosition - 1)
                // The neighbour's inner itemsRecyclerView is queried at the same position, so
                // focus keeps its place across rails.
                parentRecyclerView?.layoutManager?.findViewByPosition(nestedRecyclerViewPosition - 1)
                    ?.findViewById<RecyclerView>(R.id.itemsRecyclerView)?.layoutManager?.findViewByPosition(position)
            }
            isFocusingDown && canScrollDown -> {
                parentRecyclerView?.scrollToPosition(nestedRecyclerViewPosition + 1)
                parentRecyclerView?.layoutManager?.findViewByPosition(nestedRecyclerViewPosition + 1)
                    ?.findViewById<RecyclerView>(R.id.itemsRecyclerView)?.layoutManager?.findViewByPosition(position)
            }
            else -> super.onInterceptFocusSearch(focused, i)
        }
    }
}
