/*
 * Builds the PAL module factory only when the config carries a freewheel module. It wires in the
 * given lifecycle adapter and a config derived from the SDK settings.
 */
package com.veltavo.adtech.googlepal

import com.veltavo.adtech.common.models.DevicePlatform
import com.veltavo.adtech.core.modules.UserTrackingUseCase
import com.veltavo.adtech.core.sdkutil.config.SdkConfig
import com.veltavo.adtech.googlepal.adapter.PalLifecycle
import com.veltavo.adtech.googlepal.module.GooglePalModule
import com.veltavo.adtech.googlepal.module.PalModuleConfig

/**
 * @suppress
 */
fun create(config: SdkConfig, palAdapter: PalLifecycle): GooglePalModule.PalModuleFactory? {
    // A null modules object and a null freewheel entry both yield null, so callers must handle an
    // absent factory.
    return when (config.modules?.freewheel) {
        null -> null
        else -> {
            val palModuleConfig = object : PalModuleConfig {
                // PAL enablement follows the open measurement flag.
                override val isPalEnabled: Boolean = config.openMeasurement2.isEnabled

                override val platform: DevicePlatform = config.freewheel
            }

            GooglePalModule.PalModuleFactory(
                palAdapter,
                UserTrackingUseCase(),
                palModuleConfig
            )
        }
    }
}
