/*
 * Linear layout manager for a rail that adjusts D-pad focus search. Before the default search it
 * scrolls the page recycler for favorite-list detail widgets, so the focused card clears the
 * sticky layout above it or the screen bottom below it. Card views at either end of the rail keep
 * focus on left and right moves. The attached RecyclerView supplies the item count for the right
 * edge.
 */
package com.veltavo.tve.ui.components.utils

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.veltavo.tve.ui.components.views.contentgrid.cards.DetailFavoriteListWidget
import com.veltavo.tve.ui.components.views.contentgrid.cards.PosterPrimaryListWidget
import com.veltavo.tve.ui.components.views.contentgrid.cards.StandardCardView
import com.welrevel.watcher.R
import kotlin.math.abs

class ContentGridRailFocusManager(context: Context, orientation: Int, reverseLayout: Boolean) :
    LinearLayoutManager(context, orientation, reverseLayout) {

    var attachedRecyclerView: RecyclerView? = null
    /**
     * Captured once at construction and used as the bottom bound when scrolling down.
     */
    private val screenHeight: Int = context.resources.displayMetrics.heightPixels

    override fun onAttachedToWindow(view: RecyclerView?) {
        super.onAttachedToWindow(view)
        attachedRecyclerView = view
    }

    override fun onInterceptFocusSearch(focused: View, i: Int): View? {
        return when {
            focused.parent is DetailFavoriteListWidget -> {
                scrollForSticky(focused, i)
                super.onInterceptFocusSearch(focused, i)
            }
            (focused is ImageView) && ((focused.parent.parent) is DetailFavoriteListWidget) -> {
                scrollForSticky(focused, i)
                super.onInterceptFocusSearch(focused, i)
            }
            focused is RecyclerView -> {
                focusSearchInRail(focused, i)
            }
            else -> super.onInterceptFocusSearch(focused, i)
        }
    }

    private fun focusSearchInRail(focused: RecyclerView, i: Int): View? {
        // If there is no adapter, lastPosition is null and a right move is never treated as an
        // edge.
        fun isAtEdge(direction: Int, selectedPosition: Int, lastPosition: Int?): Boolean {
            return (direction == View.FOCUS_LEFT && selectedPosition == 0) ||
                    (direction == View.FOCUS_RIGHT && lastPosition != null && selectedPosition == lastPosition)
        }

        fun isEdgeCard(direction: Int, selectedPosition: Int, lastPosition: Int?, view: View): Boolean {
            return isCardView(view) && isAtEdge(direction, selectedPosition, lastPosition)
        }

        val selectedPosition = getPosition(focused)
        val lastPosition = attachedRecyclerView?.adapter?.itemCount?.minus(1)

        // Returning the focused card keeps focus at the rail's first or last item.
        return if (isEdgeCard(i, selectedPosition, lastPosition, focused)) {
            focused
        } else {
            super.onInterceptFocusSearch(focused, i)
        }
    }

    private fun scrollForSticky(focused: View, i: Int) {
        val cardView = if (focused is ImageView) {
            focused.parent.parent as? View
        } else {
            focused.parent as? View
        }
        val stickyLayout = focused.rootView.findViewById<LinearLayout>(R.id.stickyLayout)
        cardView!!.let { card ->
            val margin = card.height
            val locationOnScreenCard = Rect()
            card.getGlobalVisibleRect(locationOnScreenCard)
            val recyclerView = focused.rootView.findViewById<RecyclerView>(R.id.pageRecycler)

            // Example: sticky top 0, height 200, card top 250, card height 300. The gap is 50,
            // which is at most 300, so the page smooth-scrolls up 300.
            if (stickyLayout.childCount > 0 && stickyLayout.visibility == View.VISIBLE && i == View.FOCUS_UP) {
                val locationOnScreenSticky = Rect()
                stickyLayout.getGlobalVisibleRect(locationOnScreenSticky)
                val stickyBound = locationOnScreenSticky.top + stickyLayout.height
                val margin2 = locationOnScreenCard.top - stickyBound
                if (abs(margin2) <= margin) {
                    recyclerView?.smoothScrollBy(0, -margin)
                }
            } else {
                // Example: screen 1080, card bottom 900, card height 300. The space left is 180,
                // which is under 300, so the page jumps down 300 without animating.
                if (stickyLayout.visibility != View.VISIBLE
                    && (i == View.FOCUS_DOWN)
                    && (focused is ImageView)
                ) {
                    val margin2 = screenHeight - locationOnScreenCard.bottom
                    if (margin2 < margin) {
                        recyclerView?.scrollBy(0, margin)
                    }
                }
            }
        }
    }

    private fun isCardView(view: View): Boolean {
        return view is StandardCardView || view is PosterPrimaryListWidget
    }
}
