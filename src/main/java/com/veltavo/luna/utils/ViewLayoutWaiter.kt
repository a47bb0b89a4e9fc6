package com.veltavo.luna.utils

import android.view.View

/**
 * Runs an action once the view has a size.
 */
class ViewLayoutWaiter(private val view: View) {
    fun runWhenReady(action: () -> Unit) = ViewLayoutCallback(view).onLayout(action)
}
