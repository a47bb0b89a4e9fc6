package com.veltavo.luna.analytics

/**
 * Receives the analytics events of the SDK.
 */
interface AnalyticsListener {
    fun onEvent(event: AnalyticsEvent, source: AnalyticsSource?)
}
