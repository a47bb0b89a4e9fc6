/*
 * Lists the three routing outcomes: route, no route, or undefined.
 */
package com.veltavo.tve.deeplink

enum class DeepLinkRouteStatus {
    ROUTE,
    NO_ROUTE,
    UNDEFINED
}
