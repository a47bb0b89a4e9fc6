/*
 * Turns any URI with a non-empty path into a routable route under its host, with live replaced by
 * video in the host name. A trailing season segment is stripped from the path and stored in the
 * shared state.
 */
package com.veltavo.tve.deeplink

import android.net.Uri

class LiveVideoDeepLinkResolver : DeepLinkResolver {
    override fun resolve(uri: Uri): DeepLinkRouteInfo? {
        var path = uri.path ?: ""
        return if (path.isNotEmpty()) {

            DeepLinkState.setUrl("${uri.host}${uri.path}")

            if (path.contains("season"))
            {
                DeepLinkState.setSeasonId(path.substringAfterLast("/"))
                path = path.substringBeforeLast("/season")
            }

            // For example, host live.x with path /show/season/2 stores season id 2 and gives url
            // /video.x/show and name video.x/show.
            val host = uri.host?.replace("live", "video")
            val url = String.format("%s%s%s", "/", host, path)
            val name = String.format("%s%s", host, path)

            DeepLinkRoute(
                url = url,
                name = name,
                canRoute = true,
            )
        } else {
            null
        }
    }
}
