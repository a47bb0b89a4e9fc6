package com.veltavo.luna.analytics

/**
 * Where an analytics event was raised: the page at [url].
 */
interface AnalyticsSource {
    val url: String
}
