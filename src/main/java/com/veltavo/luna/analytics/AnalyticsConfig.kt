package com.veltavo.luna.analytics

/**
 * An analytics destination: its [listener] and whether it takes events.
 */
data class AnalyticsConfig(val listener: AnalyticsListener, val enabled: Boolean = true)
