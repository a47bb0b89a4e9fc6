/*
 * Resolves a custom-scheme URI with no path, whose text contains ://review, into a non-routable
 * route.
 */
package com.veltavo.tve.deeplink

import android.net.Uri

class ReviewSchemeDeepLinkResolver : DeepLinkResolver {
    override fun resolve(uri: Uri): DeepLinkRouteInfo? {
        val path = uri.path ?: ""
        return DeepLinkRouteFactory.createSchemeRoute("review", path, uri)
    }
}
