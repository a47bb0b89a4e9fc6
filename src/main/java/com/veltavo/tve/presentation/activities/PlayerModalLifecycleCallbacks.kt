/*
 * Reuses the network lifecycle behaviour for the player and applies the player theme when a
 * PlayerModalActivity is created. It is built without an SSO listener, so starting an activity
 * triggers no initializer here.
 */
package com.veltavo.tve.presentation.activities

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.veltavo.luna.mobile.presentation.PlayerModalActivity
import com.welrevel.watcher.R

class PlayerModalLifecycleCallbacks(activity: Application) : NetworkLifecycleCallbacks(activity) {

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        if (activity is PlayerModalActivity) {
            // apply the player theme as the player activity is created
            activity.setTheme(R.style.playerTheme)
        }
        // Delegates to the parent, which only logs creation.
        super.onActivityCreated(activity, savedInstanceState)
    }
}
