package com.veltavo.adtech.nielsen.dcr.module

import com.veltavo.adtech.common.Duration
import com.veltavo.adtech.common.models.DevicePlatform
import com.veltavo.adtech.core.models.Market
import java.util.concurrent.TimeUnit

/**
 * The settings of the Nielsen DCR module.
 */
interface NielsenConfig {
    val market: Market

    /**
     * The app's Nielsen id, sent with every payload.
     */
    val appId: String
    val appName: String
    val brand: String
    val trackingEnabled: Boolean
    val platform: DevicePlatform

    /**
     * Called once per new Nielsen session, with the session id in place of "{sessionId}"; none
     * when null.
     */
    val emmPingUrlTemplate: String?

    val payloadSettings: PayloadSettings get() = PayloadSettings()

    /**
     * A Nielsen session ends after this long without a payload.
     */
    val sessionTimeout: Duration get() = Duration(30, TimeUnit.MINUTES)

    /**
     * How often a playhead payload is sent while content or an ad plays, in media time.
     */
    data class PayloadSettings(val playheadInterval: Duration = Duration(10, TimeUnit.SECONDS))
}
