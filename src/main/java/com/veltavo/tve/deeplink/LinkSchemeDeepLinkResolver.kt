/*
 * Resolves a custom-scheme URI with no path, whose text contains ://link, into a non-routable
 * route.
 */
package com.veltavo.tve.deeplink

import android.net.Uri

class LinkSchemeDeepLinkResolver : DeepLinkResolver {
    override fun resolve(uri: Uri): DeepLinkRouteInfo? {
        val path = uri.path ?: ""
        return DeepLinkRouteFactory.createSchemeRoute("link", path, uri)
    }
}
