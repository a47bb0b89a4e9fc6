package com.veltavo.common.dimens

import android.content.res.Resources
import kotlin.math.roundToInt

object DimenConverter {
    /**
     * Pixels to density-independent pixels at the screen's density.
     */
    fun toDp(px: Int): Int = (px / Resources.getSystem().displayMetrics.density).roundToInt()
}
