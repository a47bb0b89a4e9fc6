/*
 * Maps the common platform name string to the ad library's device-type and platform enums by
 * comparing against DeviceType enum names. getDeviceType checks the TV platforms before the tablet
 * test, so a TV never reports as a tablet, and anything else is a phone.
 */
package com.veltavo.tve.adtech

import android.content.Context
import com.veltavo.adtech.integrations.luna.LunaConfig
import com.veltavo.common.DeviceType
import com.veltavo.tve.presentation.utils.isTablet

fun Context.getDeviceType(): LunaConfig.DeviceInfo.DeviceType {
    val deviceType = com.veltavo.common.getPlatform(this)
    return when {
        deviceType == DeviceType.ANDROIDTV.name -> LunaConfig.DeviceInfo.DeviceType.ANDROID_TV
        deviceType == DeviceType.FIRETV.name -> LunaConfig.DeviceInfo.DeviceType.FIRE_TV
        isTablet(this) -> LunaConfig.DeviceInfo.DeviceType.ANDROID_TABLET
        else -> LunaConfig.DeviceInfo.DeviceType.ANDROID_PHONE
    }
}

/**
 * Any unmatched name, including an unknown string, maps to ANDROID.
 */
fun getPlatform(deviceType: String): LunaConfig.Platform = when (deviceType) {
    DeviceType.ANDROIDTV.name -> LunaConfig.Platform.ANDROIDTV
    DeviceType.FIRETV.name -> LunaConfig.Platform.FIRETV
    else -> LunaConfig.Platform.ANDROID
}
