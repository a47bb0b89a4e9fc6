package com.veltavo.luna.utils

import android.view.View

/**
 * Runs an action once the view has been laid out: at once when it already is.
 */
class ViewLayoutCallback(private val view: View) {
    fun onLayout(action: () -> Unit) {
        if (view.isLaidOut && view.width > 0) action() else view.doAfterLayout(action)
    }
}
