package com.veltavo.adtech.core.sdkutil

import com.veltavo.adtech.core.sdkutil.config.SdkConfig.ModuleConfig
import com.veltavo.adtech.integrations.luna.LunaConfig

/**
 * Every module config is null when its integration is not set up.
 */
internal class LunaDetailsConfig(config: LunaConfig) : ModuleConfig {

    /**
     * Never set from the config; it is mutable so it can be assigned later.
     */
    override var videoPlayer: ModuleConfig.ConfigSource? = null
    override val eventStream = config.resolvedAdConfig.championPlayerEventCallback?.toTimingConfig()
    override val nielsen: ModuleConfig.NielsenDCR? = config.resolvedAdConfig.nielsenConfig?.toTrackingConfig()
    override val openMeasurement = config.resolvedAdConfig.openMeasurementConfig?.toSessionConfig()
    /**
     * Only the integration's presence matters; its contents are ignored.
     */
    override val freewheel = config.resolvedAdConfig.googlePalConfig?.let { ModuleConfig.DefaultHolder }
    override val brightLineModule: ModuleConfig.BrightLine? =
        config.resolvedAdConfig.brightlineConfig?.let { ModuleConfig.BrightLine() }
    override val comscore = config.resolvedAdConfig.comScoreConfig?.toBootstrapSettings(config)
    override val kantar = config.resolvedAdConfig.kantarConfig?.toKantarConfig()

    // no DRM module config is built
    override val drmConfig: ModuleConfig.EmptyConfig? = null
}
