package com.veltavo.luna.templateengine

/**
 * Takes the page requests of a page's components. A null request asks for the current page to
 * be loaded again.
 */
interface Navigator {
    fun onPageLoadRequest(loadRequest: PageLoadRequest?)

    fun navigate(loadRequest: PageLoadRequest) = onPageLoadRequest(loadRequest)

    fun refresh() = onPageLoadRequest(null)
}
