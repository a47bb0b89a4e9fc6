package com.veltavo.luna.templateengine

import com.veltavo.luna.presentation.models.PageLoadState

/**
 * What a page reports to its host: its load state, how many components it holds, a failed load,
 * or a request to open another page.
 */
sealed class PageEvent {
    data class State(val state: PageLoadState) : PageEvent()
    data class Counts(val nonTemplatedComponentCount: Int, val templatedComponentCount: Int) : PageEvent()
    data class Error(val exception: Throwable) : PageEvent()
    data class Load(val request: PageLoadRequest) : PageEvent()
}
