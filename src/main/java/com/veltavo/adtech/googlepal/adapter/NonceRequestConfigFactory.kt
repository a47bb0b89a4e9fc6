/*
 * Builds a request config from fixed player and SDK identity values plus the caller's app name,
 * session id and current screen size.
 */
package com.veltavo.adtech.googlepal.adapter

import com.veltavo.adtech.core.adapters.device.DisplaySizeProvider

/**
 * @suppress
 */
fun create(appName: String?, sessionId: String, screenSizeProvider: DisplaySizeProvider): NonceRequestConfig {
    return object : NonceRequestConfig {
        override val customerId = "publisher.example"
        override val sdkVersion = "1.3.23"
        override val playerVersion = "14.5.0"
        override val appStoreName = "Publisher2"
        override val playerName = "Exoplayer"
        override val appVersion = "5.15.0"
        /**
         * A null app name becomes an empty string, so the property stays non-null.
         */
        override val appName = appName ?: ""
        override val sessionId = sessionId
        override val omidPartners = setOf(VendorType.OMID.code)
        /**
         * Width and height each query the provider separately. Both are read once, when the object
         * is created.
         */
        override val screenWidth = screenSizeProvider.getDisplaySize().width
        override val screenHeight = screenSizeProvider.getDisplaySize().height
        override var isMuted = false
        override val isAutoPlay = true
    }
}
