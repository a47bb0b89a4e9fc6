/*
 * Passes "home", the URI's path (or an empty one) and the URI to createSchemeRoute.
 */
package com.veltavo.tve.deeplink

import android.net.Uri

class HomeDeepLinkParser : DeepLinkResolver {
    override fun resolve(uri: Uri): DeepLinkRouteInfo? {
        return DeepLinkRouteFactory.createSchemeRoute("home", uri.path ?: "", uri)
    }
}
