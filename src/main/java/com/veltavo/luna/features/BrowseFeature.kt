package com.veltavo.luna.features

import com.veltavo.luna.analytics.AnalyticsListener
import com.veltavo.luna.analytics.PageLoadEvent
import com.veltavo.luna.templateengine.PageRequest

/**
 * Tells the app's browse helpers of every page the user opens.
 */
class BrowseFeature {
    private var helpers: List<AnalyticsListener> = emptyList()

    fun setBrowseHelpers(helpers: List<AnalyticsListener>) {
        this.helpers = helpers
    }

    /** A page at [url] has loaded. */
    fun onPageLoaded(url: String) {
        val source = PageRequest(url)
        helpers.forEach { it.onEvent(PageLoadEvent(url), source) }
    }
}
