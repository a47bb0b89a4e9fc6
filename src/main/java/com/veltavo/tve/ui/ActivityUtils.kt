/*
 * Starts activities from a given Activity: one of two splash screens, picked by whether UiUtils
 * reports a tablet, or an ACTION_VIEW intent built from a deep link URL. A deep link that is null,
 * empty or unhandled by any installed activity falls back to the splash screen.
 */
package com.veltavo.tve.ui

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.veltavo.tve.presentation.activities.SplashActivity
import com.veltavo.tve.presentation.activities.SplashPortraitActivity
import com.veltavo.tve.presentation.utils.UiUtils
import timber.log.Timber

object ActivityUtils {

    fun openSplash(context: Activity) {
        if (UiUtils.isTablet(context)) {
            context.startActivity(Intent(context, SplashActivity::class.java))
        } else {
            context.startActivity(Intent(context, SplashPortraitActivity::class.java))
        }
    }

    fun openDeepLink(url: String?, context: Activity) {
        // TextUtils.isEmpty returns true for both null and "", so either one goes straight to the
        // splash screen without trying an intent.
        if (!TextUtils.isEmpty(url)) {
            try {
                context.startActivity(
                    Intent(Intent.ACTION_VIEW)
                        .setData(Uri.parse(url))
                )
            } catch (e: ActivityNotFoundException) {
                // Only ActivityNotFoundException is caught here; any other exception from
                // startActivity propagates to the caller.
                Timber.e(e, "Deeplink couldn't open the targeted activity")
                openSplash(context)
            }
        } else {
            openSplash(context)
        }
    }
}
