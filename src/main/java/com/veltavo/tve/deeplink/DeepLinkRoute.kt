/*
 * Immutable value holding the url, name and routing flag of a resolved link.
 */
package com.veltavo.tve.deeplink

data class DeepLinkRoute(
    override val url: String,
    override val name: String,
    override val canRoute: Boolean
): DeepLinkRouteInfo
