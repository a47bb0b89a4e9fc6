/*
 * Resolves a custom-scheme URI with no path, whose text contains ://show, into a non-routable
 * route.
 */
package com.veltavo.tve.deeplink

import android.net.Uri

class ShowSchemeDeepLinkResolver : DeepLinkResolver {
    override fun resolve(uri: Uri): DeepLinkRouteInfo? {
        val path = uri.path ?: ""
        return DeepLinkRouteFactory.createSchemeRoute("show", path, uri)
    }
}
