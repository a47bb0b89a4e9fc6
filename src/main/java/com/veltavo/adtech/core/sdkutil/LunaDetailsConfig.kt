package com.veltavo.adtech.core.sdkutil

import com.veltavo.adtech.core.sdkutil.config.SdkConfig.ModuleConfig
import com.veltavo.adtech.integrations.luna.LunaConfig

/**
 * Every module config is null when details is null or its own section is missing.
 */
internal class LunaDetailsConfig(config: LunaConfig) : ModuleConfig {

    /**
     * Never set from the config; it is mutable so it can be assigned later.
     */
    override var videoPlayer: ModuleConfig.ConfigSource? = null
    override val eventStream = config.details?.eventStreamCallbacks?.toTimingConfig()
    override val nielsen: ModuleConfig.NielsenDcrConfig? = config.details?.nielsenDcr?.toTrackingConfig()
    override val openMeasurement = config.details?.openMeasurement?.toSessionConfig()
    /**
     * Only the section's presence matters; its contents are ignored.
     */
    override val freewheel = config.details?.freewheel?.let { ModuleConfig.DefaultHolder }
    override val brightLineModule: ModuleConfig.BrightLineConfig? =
        config.details?.brightLine?.let { ModuleConfig.BrightLineConfig() }
    override val comscoreConfig = config.details?.bootstrap?.toBootstrapSettings()
    override val kantarConfig = config.details?.kantar?.toKantarConfig()

    // the DRM details are read, but no module config is built from them
    override val drmConfig: ModuleConfig.EmptyConfig? = config.details?.drm?.let { null }
}
