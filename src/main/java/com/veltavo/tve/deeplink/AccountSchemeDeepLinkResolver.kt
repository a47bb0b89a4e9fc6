/*
 * Resolves a custom-scheme URI with no path, whose text contains ://account, into a non-routable
 * route.
 */
package com.veltavo.tve.deeplink

import android.net.Uri

class AccountSchemeDeepLinkResolver : DeepLinkResolver {
    override fun resolve(uri: Uri): DeepLinkRouteInfo? {
        val path = uri.path ?: ""
        return DeepLinkRouteFactory.createSchemeRoute("account", path, uri)
    }
}
