/*
 * Tracks the last selected position of each component and, when a selection has a page-level
 * animation, passes that animation to the RecyclerView's `ComponentItemAnimator`. It compares the
 * new position with the stored one to choose the slide direction.
 */
package com.veltavo.luna.templateengine.animation

import androidx.recyclerview.widget.RecyclerView
import com.veltavo.luna.templateengine.ComponentRenderer

class LunaPageViewItemAnimationManager {

    /**
     * Keyed by the hash of the component id; a component with no entry counts as position 0.
     */
    private val lastSelectedIndexInComponent: MutableMap<Int, Int> = mutableMapOf()

    private fun checkIfInverseSlideAnimationNeeded(
        index: Int?,
        item: Any,
        viewId: Int,
        animationAdd: ComponentItemAnimator.Animation?,
        animationRemove: ComponentItemAnimator.Animation?
    ): Boolean {

        // The direction is tracked only when both add and remove are slides; otherwise the result
        // is false and the map is left unchanged.
        if (animationAdd is ComponentItemAnimator.Animation.Slide &&
            animationRemove is ComponentItemAnimator.Animation.Slide
        ) {
            // The item is used as the position only when index is null and the item is an Int; a
            // null index with any other item gives 0.
            val currentPosition = if (index == null && item is Int) item else index ?: 0
            val lastPosition = lastSelectedIndexInComponent[viewId] ?: 0
            // Example: last 3, current 1 gives true, so items slide the opposite way.
            val inverseSlideAnimation = lastPosition > currentPosition
            lastSelectedIndexInComponent[viewId] = currentPosition
            return inverseSlideAnimation
        }
        return false
    }

    fun animate(
        recyclerView: RecyclerView, componentRenderer: ComponentRenderer, index: Int?, item: Any
    ) {
        componentRenderer.itemAnimation?.let {
            // Only animations flagged for all components are applied page-wide; if the animator is
            // not a `ComponentItemAnimator`, nothing happens and the stored position is not
            // updated.
            if (it.useOnAllComponentsWhenItemSelected) {
                val itemAnimator = (recyclerView.itemAnimator as? ComponentItemAnimator)
                itemAnimator?.let { animator ->
                    animator.oneTimePageLevelAnimation = componentRenderer.itemAnimation
                    val componentId = componentRenderer.componentId
                    animator.inverseSlideAnimation =
                        checkIfInverseSlideAnimationNeeded(
                            index,
                            item,
                            componentId.hashCode(),
                            componentRenderer.itemAnimation?.add,
                            componentRenderer.itemAnimation?.remove
                        )
                }
            }
        }
    }
}
