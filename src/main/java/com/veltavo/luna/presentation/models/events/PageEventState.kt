package com.veltavo.luna.presentation.models.events

/**
 * One-off events of a page: it has loaded, or its load failed.
 */
sealed class PageEventState {
    data object Loaded : PageEventState()
    data class Error(val throwable: Throwable?) : PageEventState()
}
