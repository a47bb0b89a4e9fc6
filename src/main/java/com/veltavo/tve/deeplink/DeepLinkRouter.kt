/*
 * Holds the route resolved from the latest intent's data URI. Parsers are tried in list order and
 * the first non-null result wins. getRouteStatus reports that route until clearRoute or the next
 * updateRoute replaces it.
 */
package com.veltavo.tve.deeplink

import android.content.Intent

class DeepLinkRouter(private val deepLinkParsers: List<DeepLinkResolver>) : DeepLinkHandler {
    var currentRoute: DeepLinkRouteInfo? = null
        private set

    override fun getRouteStatus(isBackground: Boolean): DeepLinkRouteStatus {
        return when {
            currentRoute != null -> DeepLinkRouteStatus.ROUTE
            !isBackground -> DeepLinkRouteStatus.NO_ROUTE
            else -> DeepLinkRouteStatus.UNDEFINED
        }
    }

    override fun clearRoute() {
        currentRoute = null
    }

    override fun updateRoute(intent: Intent?) {
        currentRoute = resolveRoute(intent)
    }

    fun resolveRoute(intent: Intent?): DeepLinkRouteInfo? {
        // A null intent or URI yields null, and every parser still runs even after one matches.
        return intent?.data?.let { uri ->
            deepLinkParsers.mapNotNull { parser ->
                parser.resolve(uri)
            }.firstOrNull()
        }
    }
}
