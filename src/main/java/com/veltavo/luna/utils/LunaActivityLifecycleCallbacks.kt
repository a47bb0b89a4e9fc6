package com.veltavo.luna.utils

import android.app.Activity
import java.lang.ref.WeakReference

/**
 * Follows which activity of the app is in front.
 */
class LunaActivityLifecycleCallbacks : SimpleActivityLifecycleCallbacks() {
    private var current: WeakReference<Activity>? = null

    /** The activity resumed last, while it is not destroyed. */
    val currentActivity: Activity? get() = current?.get()

    override fun onActivityResumed(activity: Activity) {
        current = WeakReference(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        if (current?.get() === activity) current = null
    }
}
