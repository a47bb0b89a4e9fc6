/*
 * The settings KantarModule reads: isGdpr for the consent check, platform and market for its
 * attributes, plus identity and contentType.
 */
package com.veltavo.adtech.kantar.module

import com.veltavo.adtech.common.models.DevicePlatform
import com.veltavo.adtech.core.models.Market
import com.veltavo.adtech.kantar.config.KantarConfig

interface KantarModuleConfig {
    val devicePlatform: DevicePlatform
    val market: Market
    val appId: String
    val isGdpr: Boolean
    val partnerId: String
    val sessionId: String
    val contentType: String
    val identity: KantarConfig.KantarIdentity
}
