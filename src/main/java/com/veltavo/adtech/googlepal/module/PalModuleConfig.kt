/*
 * The PAL switch and device platform that GooglePalModule's tracking check reads.
 */
package com.veltavo.adtech.googlepal.module

import com.veltavo.adtech.common.models.DevicePlatform

interface PalModuleConfig {
    val isPalEnabled: Boolean
    val platform: DevicePlatform
}
