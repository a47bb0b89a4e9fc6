package com.veltavo.luna.utils

import android.content.Context
import android.content.Intent

/**
 * Starts the app again from its launcher activity, on a new task.
 */
class ApplicationRestarter(private val context: Context) {
    fun restartApp() {
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        context.startActivity(intent)
    }
}
