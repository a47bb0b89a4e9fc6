package com.veltavo.luna.templateengine.scroll

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.veltavo.luna.presentation.models.PageEdgeReachedEvent
import com.veltavo.luna.presentation.models.ScrollEvent
import com.veltavo.luna.presentation.models.ScrollStatus
import com.veltavo.luna.utils.SingleLiveEvent

/**
 * Follows the scrolling of a page's list and reports it as [scrollEvents] (the offset from the
 * top) and [scrollStatus]. While disabled, scrolling is not reported.
 */
class ScrollController {
    private val scrollEventsLiveData = MutableLiveData<ScrollEvent>()
    private val scrollStatusLiveData = MutableLiveData<PageEdgeReachedEvent>(ScrollStatus.Kind.Idle)
    private val pageEdgeLiveData = SingleLiveEvent<PageEdgeReachedEvent>()
    private var enabled = true
    private var scrollPosition = 0

    val scrollEvents: LiveData<ScrollEvent> get() = scrollEventsLiveData

    val scrollStatus: LiveData<PageEdgeReachedEvent> get() = scrollStatusLiveData

    /** The list coming to rest at its last row: once each time, for the row that pages in more. */
    val pageEdgeReached: LiveData<PageEdgeReachedEvent> get() = pageEdgeLiveData

    val isScrolling: Boolean get() = scrollStatusLiveData.value == ScrollStatus.Kind.Scrolling

    private val listener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            if (!enabled) return
            scrollPosition += dy
            scrollEventsLiveData.value = ScrollEvent(scrollPosition)
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (!enabled) return
            scrollStatusLiveData.value = when {
                newState != RecyclerView.SCROLL_STATE_IDLE -> ScrollStatus.Kind.Scrolling
                !recyclerView.canScrollVertically(1) -> ScrollStatus.Kind.EndReached
                else -> ScrollStatus.Kind.Idle
            }
            if (scrollStatusLiveData.value == ScrollStatus.Kind.EndReached) {
                pageEdgeLiveData.value = ScrollStatus.Kind.EndReached
            }
        }
    }

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    fun setScrollPosition(position: Int) {
        scrollPosition = position
    }

    /** Starts following [recyclerView]; a controller follows one list at a time. */
    fun attach(recyclerView: RecyclerView) {
        recyclerView.removeOnScrollListener(listener)
        recyclerView.addOnScrollListener(listener)
    }
}
