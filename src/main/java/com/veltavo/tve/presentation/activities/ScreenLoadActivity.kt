package com.veltavo.tve.presentation.activities

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.content.res.TypedArray
import android.os.Build
import android.os.Bundle
import com.veltavo.android.events.utils.ScreenLoadTimer
import com.veltavo.luna.presentation.LunaBaseActivity
import com.veltavo.tve.presentation.utils.toOrientation
import com.veltavo.tve.ui.components.utils.NavigationTracker
import com.veltavo.tve.ui.components.utils.OrientationTracker
import com.welrevel.watcher.R
import org.koin.android.ext.android.inject

/**
 * An Activity class that supports metrics tracking of the
 * screen load times for each activity
 */
open class ScreenLoadActivity : LunaBaseActivity() {
    /**
     * Created on first access, so an activity that never tracks a screen never builds a timer.
     */
    private val screenLoadTimerLazy = lazy { ScreenLoadTimer() }
    private val orientationHelperLazy = inject<OrientationTracker>()

    /**
     * The time this activity started to load
     */
    var screenLoadStart: Long = 0
    /**
     * The timer responsible for calculating screen time metrics.
     */
    val screenLoadTimer: ScreenLoadTimer
        get() = screenLoadTimerLazy.value

    private val orientationHelper: OrientationTracker
        get() = orientationHelperLazy.value

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Records this activity's orientation in the shared tracker before any orientation request
        // below is applied.
        orientationHelper.updateOrientation(resources.configuration.orientation.toOrientation())
        lockOrientationIfNeeded()
    }

    /**
     * Track screen.
     *
     * @param screenName the screen name
     */
    fun trackScreen(screenName: String) {
        NavigationTracker.trackScreen(screenName)
        screenLoadTimer.setContentLoadStartTimestamp()
    }

    private fun TypedArray.readBooleanAttribute(attributeIndex: Int): Boolean = getBoolean(attributeIndex, false)

    /**
     * Sets the screen orientation: unspecified on tablets, portrait on phones.
     * On Android 8.0 this is only done for activities that are neither
     * floating nor translucent.
     */
    private fun lockOrientationIfNeeded() {
        // Index 0 is windowIsFloating and index 1 is windowIsTranslucent; the two reads below
        // depend on this order.
        val attrs = theme.obtainStyledAttributes(intArrayOf(android.R.attr.windowIsFloating, android.R.attr.windowIsTranslucent))
        val isTablet = attrs.resources.getBoolean(R.bool.isTablet)
        val isTelevision = attrs.resources.getBoolean(R.bool.isTelevision)
        val isPhone = !isTablet && !isTelevision
        val isFloating = attrs.readBooleanAttribute(attributeIndex = 0)
        val isTranslucent = attrs.readBooleanAttribute(attributeIndex = 1)
        attrs.recycle()
        val isFlowActivity = isFloating || isTranslucent
        // True on every version except 8.0, and on 8.0 only for opaque, non-floating windows,
        // because 8.0 throws when a translucent or floating activity requests a fixed orientation.
        val lockScreenIfOreo = Build.VERSION.SDK_INT != Build.VERSION_CODES.O || !isFlowActivity
        if (lockScreenIfOreo) {
            if (isTablet) requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            // Televisions are neither tablet nor phone, so their orientation is never changed
            // here.
            if (isPhone) requestedOrientation = Configuration.ORIENTATION_PORTRAIT
        }
    }
}
