package com.veltavo.luna.presentation.models

/**
 * The scroll states of a page's list.
 */
object ScrollStatus {
    sealed class Kind : PageEdgeReachedEvent() {
        /** The list is not moving. */
        data object Idle : Kind()
        data object Scrolling : Kind()
        /** The list has reached its last row. */
        data object EndReached : Kind()
    }
}
