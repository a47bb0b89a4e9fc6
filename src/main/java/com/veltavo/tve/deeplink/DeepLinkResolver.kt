/*
 * Turns a URI into route info, or into null when it does not match.
 */
package com.veltavo.tve.deeplink

import android.net.Uri

interface DeepLinkResolver {
    fun resolve(uri: Uri): DeepLinkRouteInfo?
}
