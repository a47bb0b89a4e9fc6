package com.veltavo.luna.presentation.models

/**
 * Where the loading of a page's components stands.
 */
sealed class PageLoadState {
    data object Loading : PageLoadState()
    data object Loaded : PageLoadState()
    data class Error(val throwable: Throwable) : PageLoadState()
}
