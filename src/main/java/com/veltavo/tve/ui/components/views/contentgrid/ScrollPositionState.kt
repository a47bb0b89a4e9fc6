package com.veltavo.tve.ui.components.views.contentgrid

import android.os.Parcelable
import androidx.recyclerview.widget.RecyclerView

/**
 * A class to manage the state of the scroll position in a [RecyclerView].
 *
 * @property state Parcelable representing the current scroll state.
 * @property position The position of the content in the grid.
 */
class ScrollPositionState(var state: Parcelable? = null, var position: Int = 0) {
    /**
     * Checks if the given [contentPosition] matches the position stored in the instance.
     *
     * @param contentPosition The position to compare with the stored [position].
     * @return `true` if the [position] matches the [contentPosition], `false` otherwise.
     */
    fun matches(contentPosition: Int): Boolean {
        // A fresh instance holds position 0 and a null state, so it matches content position 0
        // until set() is called.
        return position == contentPosition
    }

    /**
     * Restores scroll position for layout manager if stored position is the same as input
     * [contentPosition] value.
     */
    fun restoreIfPosition(contentPosition: Int, layoutManager: RecyclerView.LayoutManager?) {
        // The state is restored only when the stored position equals contentPosition and a layout
        // manager exists; otherwise the call does nothing.
        if (matches(contentPosition) && null != layoutManager) {
            layoutManager.onRestoreInstanceState(state)
        }
    }

    /**
     * Updates the position and state of the content grid.
     *
     * @param pos The new position of the content in the grid.
     * @param stateParcelable Parcelable representing the scroll state.
     */
    fun set(pos: Int, stateParcelable: Parcelable?) {
        // Position and state are replaced together, so a saved state always stays paired with the
        // position it was saved for.
        position = pos
        state = stateParcelable
    }
}
