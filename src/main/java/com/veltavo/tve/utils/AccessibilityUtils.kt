package com.veltavo.tve.utils

import android.accessibilityservice.AccessibilityServiceInfo
import android.content.Context
import android.view.accessibility.AccessibilityManager

object AccessibilityUtils {

    fun isAccessibilityEnabled(context: Context): Boolean = context.accessibilityManager()?.isEnabled == true

    /** True when a spoken-feedback service such as TalkBack is on. */
    fun isTalkBackEnabled(context: Context): Boolean {
        val manager = context.accessibilityManager() ?: return false
        return manager.isEnabled &&
            manager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_SPOKEN).isNotEmpty()
    }

    private fun Context.accessibilityManager(): AccessibilityManager? =
        getSystemService(Context.ACCESSIBILITY_SERVICE) as? AccessibilityManager
}

fun Context.isAccessibilityEnabled(): Boolean = AccessibilityUtils.isAccessibilityEnabled(this)

/** Touch exploration is what makes an accessibility service move focus in touch mode. */
fun Context.isDeviceAccessibilityInTouchModeEnabled(): Boolean =
    (getSystemService(Context.ACCESSIBILITY_SERVICE) as? AccessibilityManager)?.isTouchExplorationEnabled == true
