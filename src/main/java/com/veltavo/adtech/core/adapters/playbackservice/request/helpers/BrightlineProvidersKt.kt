package com.veltavo.adtech.core.adapters.playbackservice.request.helpers

import com.veltavo.adtech.common.models.DevicePlatform
import com.veltavo.adtech.core.models.InteractiveAdCapability as ProviderType
import com.veltavo.adtech.core.sdkutil.config.SdkConfig

/**
 * Returns at most one provider, and an empty list when no BrightLine module is configured.
 */
internal fun getBrightlineProviders(config: SdkConfig): List<ProviderType> {
    val tvPlatforms = setOf(
        DevicePlatform.ANDROIDTV,
        DevicePlatform.FIRETV,
        DevicePlatform.ANDROID,
    )

    // The DRM config is read, but no provider is added for it.
    config.modules?.drmConfig

    // listOfNotNull drops every null entry, so an unmet condition leaves the list empty rather
    // than holding null.
    return listOfNotNull(
        null,
        if (config.modules?.brightLineModule != null && config.freewheel in tvPlatforms) ProviderType.BRIGHTLINE else null,
    )
}
