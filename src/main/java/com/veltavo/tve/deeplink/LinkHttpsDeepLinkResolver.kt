/*
 * Resolves an https URI whose path is exactly /link into a non-routable route.
 */
package com.veltavo.tve.deeplink

import android.net.Uri

class LinkHttpsDeepLinkResolver : DeepLinkResolver {
    override fun resolve(uri: Uri): DeepLinkRouteInfo? {
        val path = uri.path ?: ""
        return DeepLinkRouteFactory.createHttpsRoute("link", path, uri)
    }
}
