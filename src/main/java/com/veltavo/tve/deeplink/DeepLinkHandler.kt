package com.veltavo.tve.deeplink

import android.content.Intent

/**
 * Keeps the deep-link route the app was opened with until it has been handled.
 */
interface DeepLinkHandler {
    fun getRouteStatus(isBackground: Boolean = false): DeepLinkRouteStatus

    fun clearRoute()

    fun updateRoute(intent: Intent?)
}
