/*
 * Resolves a custom-scheme URI with no path, whose text contains ://app-redirect, into a
 * non-routable route.
 */
package com.veltavo.tve.deeplink

import android.net.Uri

class AppRedirectSchemeDeepLinkResolver : DeepLinkResolver {
    override fun resolve(uri: Uri): DeepLinkRouteInfo? {
        val path = uri.path ?: ""
        return DeepLinkRouteFactory.createSchemeRoute("app-redirect", path, uri)
    }
}
