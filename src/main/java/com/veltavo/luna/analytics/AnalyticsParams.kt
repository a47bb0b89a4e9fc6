package com.veltavo.luna.analytics

/**
 * Extra values sent with one event, added to the event's own properties.
 */
data class AnalyticsParams(val values: Map<String, Any?>, val source: AnalyticsSource? = null)
