package com.veltavo.luna.features.navigation.back

import android.app.Activity
import androidx.activity.OnBackPressedCallback

/**
 * The back-press callbacks the app registered. A back press that the pages did not consume goes
 * to the first enabled callback.
 */
class BackHandler {
    private var callbacks: List<OnBackPressedCallback> = emptyList()

    fun setOnBackPressedCallbacks(callbacks: List<OnBackPressedCallback>) {
        this.callbacks = callbacks
    }

    /**
     * Returns true when a callback consumed the back press of [activity]. Activities that close
     * on back ([BackNavigationAware.BackNavigationMode.Close]) are left to close.
     */
    fun handle(activity: Activity): Boolean {
        if ((activity as? BackNavigationAware)?.getBackNavigationMode() == BackNavigationAware.BackNavigationMode.Close) {
            return false
        }
        val callback = callbacks.firstOrNull { it.isEnabled } ?: return false
        callback.handleOnBackPressed()
        return true
    }
}
