/*
 * Extension functions that replace a view's accessibility delegate, so screen readers get a custom
 * click label or heading semantics. Each one installs a new AccessibilityDelegateCompat, so when
 * two are applied to the same view, only the one called last takes effect. The helpers object
 * simply forwards to the two heading extensions.
 */
package com.veltavo.tve.ui.components.utils

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import com.veltavo.tve.AppConfig
import com.welrevel.watcher.R

/**
 * The label defaults to "Activate" and is captured by the delegate, so changing it later needs
 * another call.
 */
fun View.setAccessibilityActionLabel(message: String = "Activate") {
    ViewCompat.setAccessibilityDelegate(
        this,
        object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(
                host: View,
                info: AccessibilityNodeInfoCompat,
            ) {
                // Calling super first keeps the node's default fields, and the lines below only
                // add to them.
                super.onInitializeAccessibilityNodeInfo(host, info)
                // Labels the click action with the given message
                info.addAction(
                    AccessibilityNodeInfoCompat.AccessibilityActionCompat(
                        AccessibilityNodeInfoCompat.ACTION_CLICK,
                        message,
                    ),
                )
                // The node is reported as clickable even if the view itself is not, so the
                // labelled action is offered.
                info.setClickable(true)
            }
        },
    )
}

fun TextView.markAsHeading() {
    ViewCompat.setAccessibilityDelegate(
        this,
        object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(
                host: View,
                info: AccessibilityNodeInfoCompat,
            ) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.setHeading(true)
            }
        },
    )
}

fun Toolbar.markToolbarAsHeading() {
    ViewCompat.setAccessibilityDelegate(
        this,
        object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(
                host: View,
                info: AccessibilityNodeInfoCompat,
            ) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                // When AppConfig.amazonOS is set, the toolbar gets a role description from the
                // toolbar_heading string instead of the heading flag.
                if (AppConfig.amazonOS) {
                    info.setRoleDescription(context.resources.getString(R.string.toolbar_heading))
                } else {
                    info.setHeading(true)
                }
            }
        },
    )
}

/**
 * The heading helpers above as one object, the form some views call them in.
 */
object AccessibilityHelpers {
    /**
     * Forwards to the extension, so it also replaces any existing delegate on the view.
     */
    fun markAsHeading(textView: TextView) = textView.markAsHeading()
    fun markToolbarAsHeading(toolbar: Toolbar) = toolbar.markToolbarAsHeading()
}
