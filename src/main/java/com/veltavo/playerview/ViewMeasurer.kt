/*
 * Adjusts a view's measure specs: measure() returns them unchanged when the height is exact or the
 * width is zero, and otherwise pairs the width spec with an exact height computed from the width.
 */
package com.veltavo.playerview

import android.view.View

/**
 * Gives a player view without a fixed height the height of a 16:9 picture at its width.
 */
class ViewMeasurer(private val view: View) {

    data class MeasureSpecs(val widthMeasureSpec: Int, val heightMeasureSpec: Int) {
        val width: Int get() = widthMeasureSpec
        val height: Int get() = heightMeasureSpec
    }

    fun measure(widthMeasureSpec: Int, heightMeasureSpec: Int): MeasureSpecs {
        val width = View.MeasureSpec.getSize(widthMeasureSpec)
        if (View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.EXACTLY || width == 0) {
            return MeasureSpecs(widthMeasureSpec, heightMeasureSpec)
        }
        // A width of 1600 with top and bottom padding of 20 gives 1600 * 9 / 16 + 40 = 940; an
        // AT_MOST limit of 800 caps it, while UNSPECIFIED keeps 940.
        val height = width * ASPECT_HEIGHT / ASPECT_WIDTH + view.paddingTop + view.paddingBottom
        val limit = View.MeasureSpec.getSize(heightMeasureSpec)
        val capped = if (View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.AT_MOST) minOf(height, limit) else height
        return MeasureSpecs(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(capped, View.MeasureSpec.EXACTLY))
    }

    companion object {
        private const val ASPECT_WIDTH = 16
        private const val ASPECT_HEIGHT = 9
    }
}
