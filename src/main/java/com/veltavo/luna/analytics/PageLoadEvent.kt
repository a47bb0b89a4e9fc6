package com.veltavo.luna.analytics

/**
 * A page has loaded; "pageUniqueID" names it.
 */
class PageLoadEvent(pageUniqueId: String) : AnalyticsEvent("pageLoad", mapOf("pageUniqueID" to pageUniqueId))
