/*
 * Resolves a custom-scheme URI with no path, whose text contains ://live, into a non-routable
 * route.
 */
package com.veltavo.tve.deeplink

import android.net.Uri

class LiveSchemeDeepLinkResolver : DeepLinkResolver {
    override fun resolve(uri: Uri): DeepLinkRouteInfo? {
        val path = uri.path ?: ""
        return DeepLinkRouteFactory.createSchemeRoute("live", path, uri)
    }
}
