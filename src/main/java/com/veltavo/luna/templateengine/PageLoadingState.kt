package com.veltavo.luna.templateengine

/**
 * Whether a page is loading, and how: the first load shows a spinner, a refresh the pull-to-refresh
 * indicator.
 */
sealed class PageLoadingState {
    sealed class Loading : PageLoadingState() {
        data object Initial : Loading()
        data object Refresh : Loading()
    }

    data object Idle : PageLoadingState()
}
