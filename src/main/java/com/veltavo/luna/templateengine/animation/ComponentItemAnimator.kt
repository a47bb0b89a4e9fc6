/*
 * Applies per-item add and remove animations to a RecyclerView. For each holder it uses the
 * one-time page-level animation if one is set, otherwise the animation from the holder's
 * `ComponentViewHolder`. Slide values are fractions scaled by `deltaX`, which
 * `addAnimationPrepare` measures before `addAnimation` runs, and `inverseSlideAnimation` flips
 * their sign. The `*Cleanup` methods restore alpha, translation and elevation, and the add cleanup
 * also drops the one-time animation.
 */
package com.veltavo.luna.templateengine.animation

import android.view.ViewPropertyAnimator
import androidx.recyclerview.widget.RecyclerView
import com.veltavo.luna.templateengine.adapter.PageComponentAdapter

/**
 * Item animator for [com.veltavo.luna.templateengine.adapter.PageComponentAdapter] items that applies the add and
 * remove animations of the item's component, or of a one-time page level animation when one is set.
 */
class ComponentItemAnimator(
    private val recyclerView: RecyclerView,
    var oneTimePageLevelAnimation: ItemAnimation? = null
) : ComponentBaseItemAnimator() {

    /**
     * Pixel distance from the item's decorated left edge to the RecyclerView's right edge; it
     * starts at 0 and only `addAnimationPrepare` updates it, so `removeAnimation` scales by the
     * value from the most recent add preparation.
     */
    private var deltaX = 0f
    /**
     * When true, every slide offset is negated; `LunaPageViewItemAnimationManager` sets it before
     * a page-level animation.
     */
    internal var inverseSlideAnimation = false

    /**
     * The add and remove animations for one component; the flag tells the manager whether to apply
     * them to the whole page as the one-time animation.
     */
    class ItemAnimation(
        val add: Animation,
        val remove: Animation,
        val useOnAllComponentsWhenItemSelected: Boolean
    )

    /**
     * Sealed, so the `when` blocks below cover every subtype without an `else` branch.
     */
    sealed class Animation(open val duration: Long) {
        class Alpha(override val duration: Long, val fromAlpha: Float, val toAlpha: Float) :
            Animation(duration)

        class Slide(override val duration: Long, val fromX: Float, val toX: Float) :
            Animation(duration)
    }

    /**
     * Restores the resting state after an animation; `translationZ` returns to 1 after
     * `addAnimationPrepare` raised it to `MAX_TRANSLATION_Z`.
     */
    private fun resetViewHolder(holder: RecyclerView.ViewHolder?) {
        holder?.itemView?.apply {
            alpha = 1f
            translationX = 0f
            translationZ = 1f
        }
    }

    /**
     * With no layout manager the left edge counts as 0, so `deltaX` equals the full width; a null
     * holder leaves the previous `deltaX` unchanged.
     */
    private fun retrieveItemPosition(holder: RecyclerView.ViewHolder?) {
        if (holder?.itemView != null) {
            val layoutManager = recyclerView.layoutManager
            val currentPosition = layoutManager?.getDecoratedLeft(holder.itemView) ?: 0
            this.deltaX = (recyclerView.width - currentPosition).toFloat()
        }
    }

    override fun addAnimationPrepare(holder: RecyclerView.ViewHolder?) {
        retrieveItemPosition(holder)
        val componentViewHolder = holder as? PageComponentAdapter.ComponentViewHolder
        // A one-time page-level animation overrides the component's own animation.
        val specificItemAnimation = (oneTimePageLevelAnimation ?: componentViewHolder?.itemAnimation)?.add
        when (specificItemAnimation) {
            is Animation.Slide -> {
                // Example: fromX 1.0 with `deltaX` 1080 starts the item at x 1080, fully off the
                // right edge; when inverted it starts at -1080.
                var initialXPosition = specificItemAnimation.fromX * this.deltaX
                if (this.inverseSlideAnimation) {
                    initialXPosition *= -1
                }
                holder?.itemView?.translationX = initialXPosition
            }
            is Animation.Alpha -> {
                holder?.itemView?.alpha = specificItemAnimation.fromAlpha / 1f
            }
            null -> Unit
        }
        // Lifts the entering item above its neighbours while it animates.
        holder?.itemView?.translationZ = MAX_TRANSLATION_Z
    }

    override fun addAnimation(holder: RecyclerView.ViewHolder?): ViewPropertyAnimator? {
        val componentViewHolder = holder as? PageComponentAdapter.ComponentViewHolder
        val specificItemAnimation = (oneTimePageLevelAnimation ?: componentViewHolder?.itemAnimation)?.add
        val viewPropertyAnimatorCompat = holder?.itemView?.animate()
            ?.setInterpolator(interpolator)
        // With no animation configured, the item snaps to alpha 1 and x 0 with zero duration.
        return specificItemAnimation?.let {
            when (specificItemAnimation) {
                is Animation.Slide ->
                    viewPropertyAnimatorCompat?.translationX(
                        specificItemAnimation.toX * this.deltaX * (if (this.inverseSlideAnimation) -1 else 1)
                    )?.setDuration(
                        specificItemAnimation.duration
                    )
                is Animation.Alpha ->
                    viewPropertyAnimatorCompat?.alpha(
                        specificItemAnimation.toAlpha / 1f
                    )?.setDuration(
                        specificItemAnimation.duration
                    )
            }
        } ?: viewPropertyAnimatorCompat?.alpha(1f)?.translationX(0f)?.setDuration(0)
    }

    /**
     * Clearing the one-time animation here makes later adds fall back to each component's own
     * animation.
     */
    override fun addAnimationCleanup(holder: RecyclerView.ViewHolder?) {
        oneTimePageLevelAnimation = null
        resetViewHolder(holder)
    }

    /**
     * Adds start immediately instead of waiting for remove, move or change animations.
     */
    override fun getAddDelay(remove: Long, move: Long, change: Long): Long {
        return 0
    }

    override fun changeOldAnimation(
        holder: RecyclerView.ViewHolder?,
        changeInfo: ChangeInfo
    ): ViewPropertyAnimator? {
        // Moves the old view by the change's x and y offsets, using the add duration.
        return holder?.itemView?.animate()
            ?.translationX(changeInfo.toX.toFloat() - changeInfo.fromX)
            ?.translationY(changeInfo.toY.toFloat() - changeInfo.fromY)
            ?.setDuration(addDuration)
            ?.setInterpolator(interpolator)
    }

    override fun changeAnimationCleanup(holder: RecyclerView.ViewHolder?) {
        resetViewHolder(holder)
    }

    override fun changeNewAnimation(holder: RecyclerView.ViewHolder?): ViewPropertyAnimator? {
        return holder?.itemView?.animate()
            ?.translationX(0f)
            ?.setDuration(addDuration)
            ?.setInterpolator(interpolator)
    }

    override fun getRemoveDelay(remove: Long, move: Long, change: Long): Long {
        return 0
    }

    override fun removeAnimation(holder: RecyclerView.ViewHolder?): ViewPropertyAnimator? {
        val componentViewHolder = holder as? PageComponentAdapter.ComponentViewHolder
        // Uses the same override rule as add, but takes the remove animation.
        val specificItemAnimation = (oneTimePageLevelAnimation ?: componentViewHolder?.itemAnimation)?.remove
        val viewPropertyAnimatorCompat = holder?.itemView?.animate()
            ?.setInterpolator(interpolator)
        return specificItemAnimation?.let {
            when (specificItemAnimation) {
                is Animation.Slide ->
                    viewPropertyAnimatorCompat?.translationX(
                        specificItemAnimation.toX * this.deltaX * (if (this.inverseSlideAnimation) -1 else 1)
                    )?.setDuration(
                        specificItemAnimation.duration
                    )
                is Animation.Alpha ->
                    viewPropertyAnimatorCompat?.alpha(
                        specificItemAnimation.toAlpha / 1f
                    )?.setDuration(
                        specificItemAnimation.duration
                    )
            }
        } ?: viewPropertyAnimatorCompat?.alpha(1f)?.translationX(0f)?.setDuration(0)
    }

    override fun removeAnimationCleanup(holder: RecyclerView.ViewHolder?) {
        resetViewHolder(holder)
    }

    private companion object {
        const val MAX_TRANSLATION_Z = 100f
    }
}
