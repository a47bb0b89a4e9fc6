package com.veltavo.luna.analytics

/**
 * Something the user did or saw that analytics listeners are told of, with its [properties].
 */
open class AnalyticsEvent(val name: String, val properties: Map<String, Any?> = emptyMap())
