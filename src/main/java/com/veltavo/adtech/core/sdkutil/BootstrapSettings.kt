/*
 * Adapts a comScore integration block plus the app-wide LunaConfig into a ComscoreAccountConfig,
 * reading every value once when constructed.
 */
package com.veltavo.adtech.core.sdkutil

import com.veltavo.adtech.comscore.bootstrap.ComscoreAccountConfig
import com.veltavo.adtech.integrations.luna.LunaConfig

internal class BootstrapSettings(
    settings: LunaConfig.IntegrationsConfig.ComScoreConfig,
    config: LunaConfig
) : ComscoreAccountConfig {

    override val appName: String = config.appName
    override val channelId: Int? = settings.clientNumber
    override val isValidationMode = settings.enableValidationMode
    override val appVersion: String = settings.appVersion
    override val pageName: String = settings.propertyName
    override val publisherId: String = settings.publisherId
    override val deviceId: String = config.deviceInfo.manufacturer
    override val deviceModel: String = config.deviceInfo.model
    override val environment: String = settings.subSite.orEmpty()
    /**
     * Falls back to the player id as text only when vsite is null; an empty vsite is kept.
     */
    override val playerId: String = settings.vsite ?: config.playerInfo.playerId.toString()
    /**
     * A null station code map becomes an empty map, never null.
     */
    override val extraParameters: Map<String, String> = settings.stationCodeMap.orEmpty()
}
