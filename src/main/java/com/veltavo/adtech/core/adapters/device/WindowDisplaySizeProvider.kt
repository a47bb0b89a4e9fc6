/*
 * Reads the full physical display size from the window manager, including system decorations, and
 * returns it as width and height settings.
 */
package com.veltavo.adtech.core.adapters.device

import android.content.Context
import android.graphics.Point
import android.view.WindowManager
import com.veltavo.adtech.common.AnalyticsSettings

/**
 * Provide device's display size based on WindowManager.
 */
internal class WindowDisplaySizeProvider(
        private val context: Context,
        private val point: Point = Point()
) : DisplaySizeProvider {

    override fun getDisplaySize(): AnalyticsSettings {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // getRealSize fills the reused Point in place, and x and y are copied out right after.
        wm.defaultDisplay.getRealSize(point)

        return AnalyticsSettings(
                width = point.x,
                height = point.y
        )
    }
}
