package com.veltavo.adtech.core.sdkutil

import com.veltavo.adtech.integrations.luna.LunaConfig
import com.veltavo.adtech.kantar.config.KantarConfig

/**
 * Values are read once at construction, and the nested identity is mapped to a KantarIdentity.
 */
internal class KantarSettings(kantar: LunaConfig.Details.Kantar) : KantarConfig {
    override val kantarAdConfig = kantar.identity.toKantarAdConfig()

    override val contentType: String = kantar.contentType

    override val adTitle: String = kantar.adTitle

    override val adSource: String = kantar.adSource

    override val adId: String = kantar.adId
}
