/*
 * Classifies the device as a set-top box, a tablet or a phone.
 */
package com.veltavo.tve.data.token

import android.content.Context
import com.veltavo.tve.AppConfig
import com.veltavo.tve.data.model.DeviceType
import com.welrevel.watcher.R

class DeviceTypeResolver(
    private val context: Context,
    private val isMobileDevice: () -> Boolean = { AppConfig.mobileFormFactor }
) {

    fun resolveDeviceType(): DeviceType = when {
        isMobileDevice() -> resolveFormFactor()
        else -> DeviceType.SetTopBox
    }

    private fun resolveFormFactor() = when {
        isTablet(context) -> DeviceType.Tablet
        else -> DeviceType.Mobile
    }

    // Reads a boolean resource whose value the resource system picks for the current device
    // configuration.
    private fun isTablet(context: Context): Boolean =
        context.resources.getBoolean(R.bool.isTablet)
}
