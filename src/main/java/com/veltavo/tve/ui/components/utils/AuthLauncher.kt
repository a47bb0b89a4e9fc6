/*
 * Handles the login feature's auth request by starting AuthLauncherActivity from the application
 * context, with the USER_AUTH_CLICK extra set to true.
 */
package com.veltavo.tve.ui.components.utils

import android.content.Context
import android.content.Intent
import com.veltavo.luna.features.LoginFeature
import com.veltavo.luna.presentation.viewmodel.ViewModelState
import com.veltavo.tve.presentation.activities.AuthLauncherActivity

internal class AuthLauncher(private val applicationContext: Context) : LoginFeature.AuthCallbackHandler {
    override fun onAuthRequest(context: Context, authMode: ViewModelState) {
        val intent = Intent(applicationContext, AuthLauncherActivity::class.java)
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
        // Android refuses the launch.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra("USER_AUTH_CLICK", true)
        applicationContext.startActivity(intent)
    }
}
