package com.veltavo.common.system

import android.os.Build
import com.welrevel.watcher.BuildConfig

/**
 * Device and app facts shown on the app info screen and used to tell device types apart.
 */
class AppInfoProvider {
    val osVersion: String = Build.VERSION.RELEASE ?: ""
    val device: String = "${getManufacturer()} ${Build.MODEL ?: ""}".trim()
    val appVersion: String = BuildConfig.VERSION_NAME
    val buildNumber: String = BuildConfig.VERSION_CODE.toString()

    companion object {
        fun getManufacturer(): String = Build.MANUFACTURER ?: ""
    }
}
