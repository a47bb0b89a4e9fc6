/*
 * Forwards RecyclerView decoration calls to the ComponentRenderer whose list index equals each
 * child's adapter position, and does so only under a StaggeredGridLayoutManager. getItemOffsets
 * and onDraw both go through decorateChildren, each passing null for the arguments it lacks. A
 * null outRect later tells applyDecoration to draw rather than set offsets. Renderers with
 * decoration disabled are skipped, and each enabled renderer is told its child index before its
 * own ItemDecoration runs.
 */
package com.veltavo.luna.presentation.decorator

import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.veltavo.luna.templateengine.ComponentRenderer

/**
 * Applies each `ComponentRenderer`'s item decorations to the views it renders.
 */
public class RendererItemDecoration(private val componentRenderersList: List<ComponentRenderer>) :

    RecyclerView.ItemDecoration() {

    /**
     * Passing the view limits the work to that one child.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        decorateChildren(
            outRect = outRect,
            view = view,
            parent = parent,
            state = state,
            canvas = null,
        )
    }

    /**
     * Passing no view makes decorateChildren visit every attached child.
     */
    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        decorateChildren(
            outRect = null,
            view = null,
            parent = parent,
            state = state,
            canvas = canvas,
        )
    }

    private fun decorateChildren(
        outRect: Rect?,
        view: View?,
        parent: RecyclerView,
        state: RecyclerView.State,
        canvas: Canvas?,
    ) {
        // Under any other layout manager, no offsets or drawing are applied.
        if (parent.layoutManager is StaggeredGridLayoutManager) {
            // Item positions for each span
            val firstPositionInEachSpan = (parent.layoutManager as StaggeredGridLayoutManager).findFirstVisibleItemPositions(null)
            // childCount counts only attached views, so index is a child index and not an adapter
            // position.
            val itemCount = parent.childCount
            if (itemCount > 0) {
                // Each child's adapter position picks its renderer. For example, the child at
                // adapter position 5 maps to renderer 5.
                for (index in 0 until itemCount) {
                    val child = parent.getChildAt(index)
                    // In the offsets pass only the measured view is handled; in the draw pass view
                    // is null, so every child is handled.
                    if (view != null && child != view) continue
                    applyDecorationIfPresent(
                        renderer = findRendererAt(firstPositionInEachSpan, parent.getChildAdapterPosition(child)),
                        index = index,
                        outRect = outRect,
                        view = view,
                        parent = parent,
                        state = state,
                        canvas = canvas,
                    )
                }
            }
        }
    }

    private fun applyDecorationIfPresent(
        renderer: ComponentRenderer?,
        index: Int,
        outRect: Rect?,
        view: View?,
        parent: RecyclerView,
        state: RecyclerView.State,
        canvas: Canvas?,
    ) {
        // A null renderer leaves that child undecorated.
        renderer
            ?.let { applyDecoration(renderer, index, outRect, view, parent, state, canvas) }
    }

    private fun applyDecoration(
        renderer: ComponentRenderer,
        index: Int,
        outRect: Rect?,
        view: View?,
        parent: RecyclerView,
        state: RecyclerView.State,
        canvas: Canvas?,
    ) {
        if (!renderer.isDecorationEnabled())
            return

        // The renderer receives the child index: the third attached child gets 2 even when its
        // adapter position is 40.
        renderer.setDecorationPosition(index)

        // A null outRect means this is a draw request
        if (outRect == null) {
            canvas?.run {
                renderer.itemDecoration()
                    ?.onDraw(this, parent, state)
            }
        } else {
            // else call getItemOffsets()
            view?.run {
                renderer.itemDecoration()
                    ?.getItemOffsets(outRect, this, parent, state)
            }
        }
    }

    /**
     * Returns null when the first entry is negative or the position is outside the list. For example,
     * position 5 with 5 renderers gives null.
     */
    private fun findRendererAt(spanIndexes: IntArray, position: Int): ComponentRenderer? =
        when {
            // A child with no adapter position gives a negative position, so it also falls through
            // to null.
            spanIndexes.first() >= 0 && position >= 0 && position < componentRenderersList.size -> componentRenderersList[position]
            else -> null
        }
}
