package com.veltavo.tve.ui.components.views.contentgrid

import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import com.veltavo.luna.utils.SingleLiveEvent

/**
 * A scroll listener that can be added to a [RecyclerView]
 *
 * Used for abstracting the logic that is needed to determine when
 * the end of a list has been reached.
 *
 * The observer of [reachedEnd] will be notified when the end of the list
 * is reached.
 */
class ReachedEndScrollListener : RecyclerView.OnScrollListener() {
    private val reachedEnd = SingleLiveEvent<Boolean>()
    internal fun getReachedEnd(): LiveData<Boolean> = reachedEnd

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // Fires only while scrolling right (dx > 0) and the list cannot move further right.
        // Vertical scrolling never reports the end.
        if (!recyclerView.canScrollHorizontally(1) && dx > 0) {
            reachedEnd.postValue(true)
        }
    }

    companion object
}
