package com.veltavo.adtech.comscore.module

import android.content.Context
import com.veltavo.adtech.common.AnalyticsSettings
import com.veltavo.adtech.common.models.DevicePlatform
import com.veltavo.adtech.comscore.bootstrap.ComscoreAccountConfig
import com.veltavo.adtech.comscore.domain.PlatformLabel
import com.veltavo.adtech.core.models.Market

/**
 * Configuration required to run Comscore analytics for streaming media.
 *
 * @property platform Device platform
 * @property country Market of the platform
 * @property isEnabled Indicates if Comscore data collection is enabled
 * @property context Android context
 * @property settings Analytics settings
 */
interface StreamingConfig : ComscoreAccountConfig {
    /**
     * The channel, device model, player id, environment, device id and app version used by the
     * metadata builders come from ComscoreAccountConfig.
     */
    val platform: DevicePlatform
    /**
     * Selects the metadata builder; markets other than SE and IT report nothing.
     */
    val country: Market
    val isEnabled: Boolean
    val context: Context
    val settings: AnalyticsSettings

    val projectId: String? get() = null
    val mediaPlayerName: String get() = PlatformLabel.describePlatform(platform)
    val mediaPlayerVersion: String get() = appVersion
    val productName: String get() = appName
    val sourceId: String get() = publisherId
    val siteId: String? get() = environment
    val placement: String? get() = pageName
}
