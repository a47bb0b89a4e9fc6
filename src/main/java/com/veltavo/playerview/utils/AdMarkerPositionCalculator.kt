package com.veltavo.playerview.utils

import android.view.View

/**
 * Where an ad marker sits on a time bar, in pixels from the bar's left edge.
 */
class AdMarkerPositionCalculator {
    /**
     * The bar's usable width lies between its paddings and the touch-target inset on each side.
     */
    fun calculatePosition(adTimeMs: Long, timeBar: View, durationMs: Long, insetPx: Int): Int {
        if (durationMs <= 0) return timeBar.paddingLeft + insetPx
        val width = timeBar.width - timeBar.paddingLeft - timeBar.paddingRight - 2 * insetPx
        return timeBar.paddingLeft + insetPx + (width * adTimeMs.coerceIn(0, durationMs) / durationMs).toInt()
    }
}
