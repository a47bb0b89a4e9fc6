/*
 * Converts density-independent pixels to pixels with the system display density, truncating.
 */
package com.veltavo.playerview

import android.content.res.Resources

object ReportingSession {
    fun dpToPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density).toInt()
}
