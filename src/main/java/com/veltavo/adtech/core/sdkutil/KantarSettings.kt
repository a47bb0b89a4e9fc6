package com.veltavo.adtech.core.sdkutil

import com.veltavo.adtech.integrations.luna.LunaConfig
import com.veltavo.adtech.kantar.config.KantarConfig

/**
 * Values are read once at construction, and the site is mapped to a KantarIdentity.
 */
internal class KantarSettings(kantar: LunaConfig.IntegrationsConfig.KantarConfig) : KantarConfig {
    override val identity = kantar.site.toKantarAdConfig(kantar.deviceType)

    override val contentType: String = kantar.streamFormat

    override val appId: String = kantar.devicePlatform

    override val partnerId: String = kantar.site.siteName.orEmpty()

    override val sessionId: String = kantar.videoPlayerVersion
}
