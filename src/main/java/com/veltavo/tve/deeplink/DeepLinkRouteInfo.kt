/*
 * Read-only view of a resolved route: its target url, its name and whether it can route.
 */
package com.veltavo.tve.deeplink

interface DeepLinkRouteInfo {
    val url: String
    val canRoute: Boolean
    val name: String
}
