package com.veltavo.common.formatting

import android.graphics.Color
import java.util.Locale

object TextFormatter {
    /**
     * A colour int as a CSS colour, alpha included, e.g. 0x80FF0000 gives "rgba(255,0,0,0.50)".
     */
    fun formatColor(color: Int): String = String.format(
        Locale.US, "rgba(%d,%d,%d,%.2f)",
        Color.red(color), Color.green(color), Color.blue(color), Color.alpha(color) / 255f
    )
}
