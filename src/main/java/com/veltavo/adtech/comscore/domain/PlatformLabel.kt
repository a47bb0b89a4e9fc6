/*
 * Builds a player label from the device platform and appends a name for known platforms. For
 * example, FIRETV gives "Example player FireTV".
 */
package com.veltavo.adtech.comscore.domain

import com.veltavo.adtech.common.models.DevicePlatform

internal object PlatformLabel {
    fun describePlatform(platform: DevicePlatform) =
        BASE_NAME + (getPlatformName(platform)?.let { " $it" } ?: "")

    /**
     * Any other platform gets null, which leaves just the base name.
     */
    private fun getPlatformName(platform: DevicePlatform): String? = when (platform) {
        DevicePlatform.ANDROID -> "Android"
        DevicePlatform.ANDROIDTV -> "AndroidTV"
        DevicePlatform.FIRETV -> "FireTV"
        DevicePlatform.FIREOS -> "FireOS"
        else -> null
    }

    private const val BASE_NAME = "Example player"
}
