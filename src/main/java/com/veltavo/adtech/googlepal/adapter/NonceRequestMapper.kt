/*
 * Copies every NonceRequestConfig property into the request builder in one chain and returns the
 * built request. A fresh builder is made per call unless one is passed in.
 */
package com.veltavo.adtech.googlepal.adapter

import com.google.ads.interactivemedia.pal.e

/**
 * @suppress
 */
fun applyTo(nonceRequestConfig: NonceRequestConfig, builder: e.a = e.a()): e {
    return with(nonceRequestConfig) {
        builder
            .c(customerId)
            .h(sdkVersion)
            .f(appStoreName)
            .g(playerVersion)
            .i(playerName)
            .j(appVersion)
            .k(appName)
            .l(sessionId)
            .m(omidPartners)
            .n(screenWidth)
            .o(screenHeight)
            .p(isAutoPlay)
            .q(isMuted)
            .a()
    }
}
