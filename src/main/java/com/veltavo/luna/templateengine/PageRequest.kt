package com.veltavo.luna.templateengine

import com.veltavo.luna.analytics.AnalyticsSource

/**
 * The page that an analytics event was raised for, by its [url].
 */
data class PageRequest(override val url: String) : AnalyticsSource
