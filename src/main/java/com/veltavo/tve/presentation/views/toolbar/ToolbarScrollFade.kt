/*
 * Slides the toolbar up and fades it out as the attached list scrolls, and restores it when the
 * list returns to the top. applyBackground clears the background, and attachRecyclerView moves a
 * single scroll listener to the new list. Each visible scroll recomputes the absolute offset and
 * applies a matching translation and alpha.
 */
package com.veltavo.tve.presentation.views.toolbar

import android.graphics.drawable.ColorDrawable
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView

/**
 * A utility that fades the internal [Toolbar] instance as the scroll offset of an attached
 * [RecyclerView] instance exceeds a certain amount. For further behavior description, see the
 * member functions.
 */
class ToolbarScrollFade(
    private val toolbar: Toolbar
) : ToolbarBehavior {

    companion object {
        private const val SCROLL_TO_ALPHA_THRESHOLD_COEFFICIENT = 1.6f
    }

    private var scrollOffset: Int = 0
    private var recyclerView: RecyclerView? = null

    /**
     * Makes the toolbar background fully transparent.
     *
     * @param color ignored.
     */
    override fun applyBackground(color: Int) {
        // A background that is not a ColorDrawable becomes null here, so the toolbar ends up with
        // no background.
        val background: ColorDrawable? = toolbar.background as? ColorDrawable
        background?.alpha = 0
        toolbar.background = background
    }

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // Hidden lists are ignored so they cannot move the toolbar.
            if (recyclerView.isShown) {
                scrollOffset = recyclerView.computeVerticalScrollOffset()
                updateToolbarForOffset(scrollOffset)
            }
        }
    }

    /**
     * This toolbar behavior fades out the toolbar as the recycler view scrolls and emerges when
     * it's scrolled back only.
     */
    override fun attachRecyclerView(recyclerView: RecyclerView) {
        // Detaching from the previous list first keeps only one list driving the toolbar.
        this.recyclerView?.removeOnScrollListener(scrollListener)
        this.recyclerView = recyclerView
        recyclerView.addOnScrollListener(scrollListener)
        scrollOffset = recyclerView.computeVerticalScrollOffset()
        updateToolbarForOffset(scrollOffset)
    }

    override fun onDetach() {
        recyclerView?.removeOnScrollListener(scrollListener)
        recyclerView = null
    }

    /**
     * Alpha is 1 at offset 0 and reaches 0 at an offset of height / 1.6. For a 100px toolbar and
     * an offset of 30, alpha is (100 - 48) / 100 = 0.52.
     */
    private fun calculateAlpha(verticalOffset: Float): Float {
        val height = toolbar.height.toFloat()
        val distTravel = SCROLL_TO_ALPHA_THRESHOLD_COEFFICIENT * verticalOffset
        val distRemaining = height - distTravel
        return distRemaining / height
    }

    private fun applyToolbarState(translationY: Float, alpha: Float) {
        toolbar.translationY = translationY
        toolbar.alpha = alpha
    }

    private fun updateToolbarForOffset(verticalOffset: Int) {
        // Within the toolbar's height the toolbar follows the offset; past it the toolbar stays
        // fully transparent while still translated.
        if (toolbar.height > verticalOffset) {
            applyToolbarState(
                translationY = -verticalOffset.toFloat(),
                alpha = calculateAlpha(verticalOffset.toFloat())
            )
        } else if (verticalOffset == 0) {
            resetToolbarState(recyclerView)
        } else {
            applyToolbarState(
                translationY = -verticalOffset.toFloat(),
                alpha = 0f
            )
        }
    }

    fun resetToolbarState(recyclerView: RecyclerView?) {
        // Only swaps the stored reference; the scroll listener stays on whichever list it was
        // added to.
        this.recyclerView = recyclerView
        applyToolbarState(
            translationY = 0f,
            alpha = 1f
        )
    }
}
