/*
 * Object wrapper forwarding dp-to-pixel conversion to the package-level dpToPixelsInt function.
 */
package com.veltavo.tve.presentation.utils

import android.content.Context

object DimensionUtils {
    fun dpToPixelsInt(dp: Int, context: Context): Int = com.veltavo.tve.presentation.utils.dpToPixelsInt(dp, context)
}
