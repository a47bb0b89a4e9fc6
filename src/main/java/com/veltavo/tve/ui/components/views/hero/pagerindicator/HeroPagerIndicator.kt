/*
 * Draws one small view per real page of a ViewPager2 and highlights the one that matches the
 * current page. Setting viewPager rebuilds the indicators and hooks a page callback whose
 * selections go through animateToPosition, while adapterDataObserver rebuilds them when the page
 * count changes. Pager positions are reduced modulo the real item count of a HeroCarouselAdapter,
 * and lastPosition holds the highlighted index that both the animated and the immediate paths
 * share. init applies the config before any indicator work, since all four animators are lateinit.
 */
package com.veltavo.tve.ui.components.views.hero.pagerindicator

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.veltavo.tve.ui.components.views.hero.HeroCarouselAdapter

open class HeroPagerIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : LinearLayout(context, attrs, defStyle) {
    lateinit var animatorOut: Animator
    lateinit var immediateAnimatorOut: Animator
    lateinit var animatorIn: Animator
    lateinit var immediateAnimatorIn: Animator
    var indicatorBackgroundResId: Int = 0
    var indicatorUnselectedBackgroundResId: Int = 0
    var indicatorMargin: Int = -1
    var indicatorWidth: Int = -1
    var indicatorHeight: Int = -1
    var lastPosition: Int = -1

    /**
     * Order matters: the old pager is unhooked before the swap, indicators are built for the new
     * adapter, and the callback is fired once by hand so the current page is highlighted without
     * waiting for a scroll.
     */
    var viewPager: ViewPager2? = null
        set(newPager) {
            field?.unregisterOnPageChangeCallback(internalPageChangeCallback)
            field = newPager

            createIndicators()

            newPager?.registerOnPageChangeCallback(internalPageChangeCallback)
            internalPageChangeCallback.onPageSelected(currentNormalizedPosition())
        }

    val internalPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            animateToPosition(toIndicatorPosition(position))
        }
    }
    /**
     * Every change notification funnels into onChanged, which does nothing when the child count
     * already equals the page count.
     */
    val adapterDataObserver: RecyclerView.AdapterDataObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            super.onChanged()
            val count = pageCount()

            if (count == childCount) {
                return
            }

            // The previous highlight is kept only while it still falls inside the new count;
            // otherwise it drops to NO_POSITION.
            val currentIndex = if (lastPosition < count) {
                currentNormalizedPosition()
            } else {
                RecyclerView.NO_POSITION
            }

            lastPosition = currentIndex
            createIndicators()
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
            super.onItemRangeChanged(positionStart, itemCount)
            onChanged()
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
            super.onItemRangeChanged(positionStart, itemCount, payload)
            onChanged()
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            super.onItemRangeInserted(positionStart, itemCount)
            onChanged()
        }

        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
            super.onItemRangeMoved(fromPosition, toPosition, itemCount)
            onChanged()
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            super.onItemRangeRemoved(positionStart, itemCount)
            onChanged()
        }
    }

    init {
        applyConfig(HeroPagerIndicatorConfig.parse(context, attrs))

        // The layout editor has no pager, so it draws three indicators with the second one
        // selected.
        if (isInEditMode) {
            createIndicators(3, 1)
        }
    }

    /**
     * Margins are added on both sides along the orientation, so neighbouring indicators end up
     * twice the margin apart.
     */
    private fun addIndicatorView(orientation: Int) {
        val indicator = View(context)

        val params = generateDefaultLayoutParams().apply {
            width = indicatorWidth
            height = indicatorHeight

            if (orientation == HORIZONTAL) {
                leftMargin = indicatorMargin
                rightMargin = indicatorMargin
            } else {
                topMargin = indicatorMargin
                bottomMargin = indicatorMargin
            }
        }

        addView(indicator, params)
    }

    fun animateToPosition(position: Int) {
        if (lastPosition == position) {
            return
        }

        // Running animators are forced to their end before they are retargeted, so a fast swipe
        // never leaves a view stuck mid-animation.
        if (animatorIn.isRunning) {
            animatorIn.end()
            animatorIn.cancel()
        }

        if (animatorOut.isRunning) {
            animatorOut.end()
            animatorOut.cancel()
        }

        // getChildAt returns null for NO_POSITION or an index past the end. The old highlight gets
        // the unselected background and plays animatorIn, and the new one gets the selected
        // background and plays animatorOut.
        getChildAt(lastPosition)?.let {
            if (lastPosition >= 0) {
                it.setBackgroundResource(indicatorUnselectedBackgroundResId)
                animatorIn.setTarget(it)
                animatorIn.start()
            }
        }

        getChildAt(position)?.let {
            it.setBackgroundResource(indicatorBackgroundResId)
            animatorOut.setTarget(it)
            animatorOut.start()
        }

        lastPosition = position
    }

    /**
     * Grows or trims the children to count, then snaps each child to its final state by starting
     * and ending a zero-duration animator. For example, going from 5 children to 3 removes the
     * last two views and leaves indices 0 to 2.
     */
    fun createIndicators(count: Int = pageCount(), position: Int = currentNormalizedPosition()) {
        if (immediateAnimatorOut.isRunning) {
            immediateAnimatorOut.end()
            immediateAnimatorOut.cancel()
        }

        if (immediateAnimatorIn.isRunning) {
            immediateAnimatorIn.end()
            immediateAnimatorIn.cancel()
        }

        val currentCount = childCount
        when {
            count < currentCount -> removeViews(count, currentCount - count)
            count > currentCount -> repeat(count - currentCount) { addIndicatorView(orientation) }
        }

        for (i in 0 until count) {
            val indicator = getChildAt(i)

            if (position == i) {
                indicator.setBackgroundResource(indicatorBackgroundResId)
                immediateAnimatorOut.setTarget(indicator)
                immediateAnimatorOut.start()
                immediateAnimatorOut.end()
            } else {
                indicator.setBackgroundResource(indicatorUnselectedBackgroundResId)
                immediateAnimatorIn.setTarget(indicator)
                immediateAnimatorIn.start()
                immediateAnimatorIn.end()
            }
        }

        lastPosition = position
    }

    private fun applyConfig(config: HeroPagerIndicatorConfig) {
        indicatorWidth = config.width
        indicatorHeight = config.height
        indicatorMargin = config.margin

        animatorOut = config.animatorOut
        // The immediate copies are zero-duration clones, so createIndicators can jump to the end
        // state without touching the animated instances.
        immediateAnimatorOut = config.animatorOut.clone().apply { duration = 0 }

        animatorIn = config.animatorIn
        immediateAnimatorIn = config.animatorIn.clone().apply { duration = 0 }

        indicatorBackgroundResId = config.backgroundResId
        indicatorUnselectedBackgroundResId = config.unselectedBackgroundResId

        orientation = config.orientation
        gravity = config.gravity
    }

    private fun currentNormalizedPosition() = toIndicatorPosition(viewPager?.currentItem ?: 0)

    /**
     * An adapter that is not a HeroCarouselAdapter, or no pager at all, counts as zero pages.
     */
    private fun pageCount(): Int {
        val adapter = viewPager?.adapter as? HeroCarouselAdapter
        return adapter?.getRealItemCount() ?: 0
    }

    /**
     * Maps an adapter position onto an indicator index. With 4 real items, position 9 becomes 1;
     * with no pages the result is NO_POSITION.
     */
    private fun toIndicatorPosition(position: Int) = if (pageCount() > 0) {
        position % pageCount()
    } else {
        RecyclerView.NO_POSITION
    }
}
