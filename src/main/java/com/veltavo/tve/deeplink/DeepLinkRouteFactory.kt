/*
 * Builds fixed, non-routable routes whose url is the given name with a leading slash, under one of
 * two matching rules. The public create functions only delegate to the private builders, and both
 * return null when their rule fails.
 */
package com.veltavo.tve.deeplink

import android.net.Uri

object DeepLinkRouteFactory {
    fun createHttpsRoute(name: String, path: String, uri: Uri): DeepLinkRouteInfo? {
        return buildHttpsRoute(name,path,uri)
    }

    fun createSchemeRoute(name: String, path: String, uri: Uri): DeepLinkRouteInfo? {
        return buildSchemeRoute(name,path,uri)
    }

    private fun buildHttpsRoute(name: String, path: String, uri: Uri): DeepLinkRouteInfo? {
        return if ("https" == uri.scheme && "/$name" == path) {
            DeepLinkRoute(
                url = "/$name",
                name = name,
                canRoute = false,
            )
        } else {
            null
        }
    }

    private fun buildSchemeRoute(name: String, path: String, uri: Uri): DeepLinkRouteInfo? {
        return if (path.isEmpty() && uri.toString().contains("://$name")) {
            DeepLinkRoute(
                url = "/$name",
                name = name,
                canRoute = false,
            )
        } else {
            null
        }
    }
}
