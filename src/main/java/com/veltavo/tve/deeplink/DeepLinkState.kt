/*
 * Process-wide mutable holder for a routing flag and for the season id that the resolvers extract,
 * plus checks against a router's current route.
 */
package com.veltavo.tve.deeplink

object DeepLinkState {
    private var routingEnabled: Boolean = false
    /**
     * Stays empty until a resolver parses a season segment, and the resolvers never clear it.
     */
    private var seasonId: String = ""
    fun getRoutingEnabled(): Boolean {
        return routingEnabled
    }

    fun setRoutingEnabled(value: Boolean) {
        routingEnabled = value
    }

    fun getSeasonId(): String {
        return seasonId
    }

    fun setSeasonId(value: String) {
        seasonId = value
    }

    /** Accepts the URL without keeping it. */
    fun setUrl(value: String) {
    }

    /**
     * True when the current route's url contains app-redirect, and false when there is no current
     * route.
     */
    fun isAppRedirectRoute(deepLinker: DeepLinkRouter): Boolean {
        return deepLinker.currentRoute?.url?.contains("app-redirect") == true
    }
    /**
     * Needs an exact /review url, which is the url the factory builds for the review resolvers.
     */
    fun isReviewRoute(deepLinker: DeepLinkRouter): Boolean {
        return deepLinker.currentRoute?.url == "/review"
    }
}
