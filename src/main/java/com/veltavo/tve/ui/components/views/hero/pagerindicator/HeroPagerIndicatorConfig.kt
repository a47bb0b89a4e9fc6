/*
 * Reads the indicator's styled attributes once into a holder that is read-only from outside. Any
 * attribute that is absent is filled with a density-based size or a built-in drawable and
 * animator. parse is the only way to get an instance, and HeroPagerIndicator copies its fields in
 * applyConfig.
 */
package com.veltavo.tve.ui.components.views.hero.pagerindicator

import android.animation.Animator
import android.animation.AnimatorInflater
import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.Gravity
import android.view.animation.Interpolator
import com.veltavo.tve.TveStyleableArrays
import com.welrevel.watcher.R
import kotlin.math.abs
import kotlin.math.roundToInt

class HeroPagerIndicatorConfig private constructor() {
    lateinit var animatorOut: Animator
        private set
    lateinit var animatorIn: Animator
        private set

    var orientation: Int = 0
        private set
    var width: Int = -1
        private set
    var height: Int = -1
        private set
    var margin: Int = -1
        private set
    var backgroundResId: Int = R.drawable.white_rectangle
        private set
    var unselectedBackgroundResId: Int = -1
        private set
    var gravity: Int = Gravity.CENTER
        private set

    companion object {
        fun parse(context: Context, attrs: AttributeSet?): HeroPagerIndicatorConfig {
            val config = HeroPagerIndicatorConfig()
            val typeArray: TypedArray = context.obtainStyledAttributes(attrs, TveStyleableArrays.ProgressAttrs)

            // Defaults scale with screen density: at density 2.0 the width is 44 px and the height
            // and margin are 4 px each.
            val defaultWidth = (22f * typeArray.resources.displayMetrics.density).roundToInt()
            val defaultHeight = (2f * typeArray.resources.displayMetrics.density).roundToInt()
            val defaultMargin = (2f * typeArray.resources.displayMetrics.density).roundToInt()
            config.width = typeArray.getDimensionPixelSize(8, defaultWidth)
            config.height = typeArray.getDimensionPixelSize(5, defaultHeight)
            config.margin = typeArray.getDimensionPixelSize(6, defaultMargin)

            val enterAnimatorId = typeArray.getResourceId(0, R.animator.alpha)

            // animatorOut always comes from the enter animator, which falls back to the built-in
            // alpha animator.
            config.animatorOut = AnimatorInflater.loadAnimator(context, enterAnimatorId)

            val exitAnimatorId = typeArray.getResourceId(1, -1)

            // Without a dedicated exit animator, the enter animator is played in reverse
            config.animatorIn = if (exitAnimatorId == -1) {
                AnimatorInflater.loadAnimator(context, enterAnimatorId).apply {
                    interpolator = config.ReverseInterpolator()
                }
            } else {
                AnimatorInflater.loadAnimator(context, exitAnimatorId)
            }

            config.backgroundResId = typeArray.getResourceId(2, R.drawable.white_rectangle)

            // When no unselected background is given, it falls back to the selected one, so both
            // states share a drawable.
            config.unselectedBackgroundResId = typeArray.getResourceId(3, config.backgroundResId)

            config.orientation = typeArray.getInt(7, 0)

            config.gravity = typeArray.getInt(4, Gravity.CENTER)

            // The TypedArray is recycled only after every value has been read; it must not be read
            // after this point.
            typeArray.recycle()
            return config
        }
    }

    /**
     * Maps progress p to |1 - p|, so an animator runs back to front: 0.25 becomes 0.75, and the
     * end at 1.0 maps to the start at 0.
     */
    inner class ReverseInterpolator : Interpolator {
        override fun getInterpolation(value: Float): Float = abs(1.0f - value)
    }
}
