package com.veltavo.adtech.core.adapters.device

import com.veltavo.adtech.common.AnalyticsSettings

/**
 * Provide device's display size.
 */
interface DisplaySizeProvider {

    /**
     * Returns the screen width and height packed into AnalyticsSettings.
     */
    fun getDisplaySize(): AnalyticsSettings
}
