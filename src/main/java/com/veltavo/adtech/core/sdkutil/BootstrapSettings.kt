package com.veltavo.adtech.core.sdkutil

import com.veltavo.adtech.comscore.bootstrap.ComscoreAccountConfig
import com.veltavo.adtech.integrations.luna.LunaConfig

/**
 * All values are read once from settings at construction. channelId stays nullable, so an absent
 * channel passes through as null rather than a default.
 */
internal class BootstrapSettings(settings: LunaConfig.Details.Bootstrap) : ComscoreAccountConfig {

    override val appName: String = settings.appName
    override val channelId: Int? = settings.channelId
    override val isValidationMode = settings.isValidationMode
    override val appVersion: String = settings.appVersion
    override val pageName: String = settings.pageName
    override val publisherId: String = settings.publisherId
    override val deviceId: String = settings.deviceId
    override val deviceModel: String = settings.deviceModel
    override val environment: String = settings.environment
    override val playerId: String = settings.playerId
    override val extraParameters: Map<String, String> = settings.extraParameters
}
