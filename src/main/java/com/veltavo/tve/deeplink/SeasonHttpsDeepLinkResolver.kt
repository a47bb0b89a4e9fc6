/*
 * Accepts any https URI with a non-empty path as a routable route whose url and name are both that
 * path, minus any season suffix.
 */
package com.veltavo.tve.deeplink

import android.net.Uri

class SeasonHttpsDeepLinkResolver : DeepLinkResolver {
    override fun resolve(uri: Uri): DeepLinkRouteInfo? {
        var path = uri.path ?: ""
        val isHttpsScheme = uri.scheme == "https"
        return if (isHttpsScheme && path.isNotEmpty()) {
            if (path.contains("season"))
            {
                // For /show/x/season/3, this stores season id 3 and leaves the path as /show/x.
                DeepLinkState.setSeasonId(path.substringAfterLast("/"))
                path = path.substringBeforeLast("/season")
            }

            DeepLinkRoute(
                url = path,
                name = path,
                canRoute = true,
            )
        } else {
            null
        }
    }
}
