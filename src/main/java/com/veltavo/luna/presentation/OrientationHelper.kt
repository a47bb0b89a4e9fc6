/*
 * Decides whether an activity is forced into sensor portrait. The decision rests on two Koin
 * bindings, an enabled flag and a target orientation, each resolved lazily on first read.
 * lockOrientation reads the activity theme's windowIsFloating and windowIsTranslucent attributes,
 * then applies SENSOR_PORTRAIT when either check passes.
 */
package com.veltavo.luna.presentation

import android.annotation.SuppressLint
import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.res.TypedArray
import com.veltavo.luna.di.KoinComponentHost
import com.veltavo.luna.di.KoinQualifiers

@SuppressLint("SourceLockedOrientationActivity")
class OrientationHelper : KoinComponentHost {

    private val enabledLazy: Lazy<Boolean>
    private val orientationLazy: Lazy<Int>

    /**
     * Only the Koin instance and the qualifiers are captured here. Lookups wait until a property
     * is first read, so the bindings need to exist only by then.
     */
    init {
        val enabledQualifier = KoinQualifiers.lockOrientationQualifier()
        val enabledScope = getKoin()
        enabledLazy = lazy { enabledScope.get<Boolean>(Boolean::class, enabledQualifier, null) }
        val orientationQualifier = KoinQualifiers.targetOrientationQualifier()
        val orientationScope = getKoin()
        orientationLazy = lazy { orientationScope.get<Int>(Int::class, orientationQualifier, null) }
    }

    val targetOrientation: Int get() = orientationLazy.value
    val isFeatureEnabled: Boolean get() = enabledLazy.value

    /**
     * True only when the flag is on and the configured orientation is not 26.
     */
    fun canLockOrientation(): Boolean = isFeatureEnabled && targetOrientation != 26

    /**
     * Indices 0 and 1 follow the attribute array order in lockOrientation. The method returns true
     * only when the feature is on and the theme is neither floating nor translucent.
     */
    fun isFloatingOrTranslucent(attrs: TypedArray): Boolean =
        isFeatureEnabled && !readBooleanAttr(attrs, 0) && !readBooleanAttr(attrs, 1)

    fun readBooleanAttr(attrs: TypedArray, index: Int) = attrs.getBoolean(index, false)

    fun lockOrientation(activity: Activity) {
        val attrs = activity.theme.obtainStyledAttributes(
            intArrayOf(
                android.R.attr.windowIsFloating,
                android.R.attr.windowIsTranslucent
            )
        )
        // For example, with the flag on, target 26 and an opaque, non-floating theme, the first
        // check fails and the second passes, so portrait is set. With the flag off, neither check
        // passes.
        when {
            canLockOrientation() || isFloatingOrTranslucent(attrs) ->
                activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        }
        // Recycled only after both attribute reads in the condition have run.
        attrs.recycle()
    }

}
