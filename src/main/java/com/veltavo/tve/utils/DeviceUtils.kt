/*
 * Device facts from Build: the model name and a case-insensitive manufacturer check.
 */
package com.veltavo.tve.utils

import android.os.Build

object DeviceUtils {

    fun getDeviceModel(): String = Build.MODEL.orEmpty()

    fun isAmazonDevice(): Boolean = Build.MANUFACTURER.equals("Amazon", ignoreCase = true)
}
