/*
 * Locks phones to portrait while tablets follow the device sensor, with the request made during
 * onCreate.
 */
package com.veltavo.tve.presentation.activities

import android.content.pm.ActivityInfo
import android.os.Bundle
import com.veltavo.tve.presentation.BaseModalActivity
import com.veltavo.tve.presentation.utils.UiUtils

abstract class OrientationActivity : BaseModalActivity() {

    /**
     * Request orientation appropriate for device type.
     */
    private fun applyOrientation() {
        requestedOrientation =
            if (!UiUtils.isTablet(this)) {
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            } else {
                ActivityInfo.SCREEN_ORIENTATION_SENSOR
            }
    }

    override fun onCreate(savedState: Bundle?) {
        // The orientation is set before the superclass onCreate, so it is already requested when
        // the base setup runs.
        applyOrientation()
        super.onCreate(savedState)
    }
}
