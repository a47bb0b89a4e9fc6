package com.veltavo.luna.analytics

/**
 * Sends each tracked event to every enabled destination of [configs].
 */
class AnalyticsTracker(private val configs: List<AnalyticsConfig>) {
    fun track(event: AnalyticsEvent, params: AnalyticsParams? = null) {
        val tracked = params?.let { AnalyticsEvent(event.name, event.properties + it.values) } ?: event
        configs.filter { it.enabled }.forEach { it.listener.onEvent(tracked, params?.source) }
    }
}
