/*
 * Resolves an https URI whose path is exactly /live into a non-routable route.
 */
package com.veltavo.tve.deeplink

import android.net.Uri

class LiveHttpsDeepLinkResolver : DeepLinkResolver {
    override fun resolve(uri: Uri): DeepLinkRouteInfo? {
        val path = uri.path ?: ""
        return DeepLinkRouteFactory.createHttpsRoute("live", path, uri)
    }
}
