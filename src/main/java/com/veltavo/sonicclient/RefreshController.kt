package com.veltavo.sonicclient

/**
 * Whether the collections a page marks async are refreshed after the page has loaded; the app
 * turns it on or off from its config.
 */
class RefreshController {
    var isRefreshEnabled: Boolean = false
        private set

    fun setRefreshEnabled(isEnabled: Boolean) {
        isRefreshEnabled = isEnabled
    }
}
