/*
 * Sets up the Blueshift SDK once from an Application. It configures push, in-app and notification
 * channel options, initializes the SDK, records an app open, identifies the user by device id and
 * registers the in-app message lifecycle callbacks. When AppConfig.amazonOS is set, nothing is
 * done. Identification is asynchronous: the device id is read on an io thread and the SDK call
 * runs on the main thread, possibly after initialize has returned.
 */
package com.veltavo.tve.marketing.blueshift

import android.app.Application
import android.content.Context
import android.util.Log
import com.blueshift.Blueshift
import com.blueshift.BlueshiftLogger
import com.blueshift.model.Configuration
import com.blueshift.util.DeviceUtils
import com.veltavo.tve.AppConfig
import com.welrevel.watcher.R
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class BlueshiftManager(
    private val blueshift: Blueshift,
    private val iamActivityHandler: BlueshiftActivityCallbacks
) {

    fun initialize(application: Application) {
        if (AppConfig.amazonOS) return // Blueshift disabled

        configureLogLevel()

        val configuration = Configuration()

        configuration.smallIconResId = R.drawable.ic_notification_small
        configuration.appIcon = R.mipmap.ic_launcher
        configuration.apiKey = "YOUR_BLUESHIFT_API_KEY"
        configuration.isPushEnabled = true
        configuration.isInAppEnabled = true
        configuration.isJavaScriptForInAppWebViewEnabled = true
        configuration.isEnableAutoAppOpenFiring = true
        configuration.isInAppBackgroundFetchEnabled = true
        configuration.dialogTheme = R.style.AlertDialogTheme
        // Channel id, name and description come from string resources through the application
        // context.
        configuration.defaultNotificationChannelId =
            application.applicationContext.getString(R.string.primary_notification_channel_id)
        configuration.defaultNotificationChannelName =
            application.applicationContext.getString(R.string.primary_notification_channel_name)
        configuration.defaultNotificationChannelDescription =
            application.applicationContext.getString(R.string.primary_notification_channel_description)
        configuration.isInAppManualTriggerEnabled = false

        configuration.deviceIdSource = Blueshift.DeviceIdSource.INSTANCE_ID_PKG_NAME

        blueshift.initialize(configuration)
        blueshift.trackAppOpen(false)

        identifyUser(application)
        // Registration comes last, so activity start and stop events reach the in-app handler only
        // after setup.
        application.registerActivityLifecycleCallbacks(iamActivityHandler)
    }

    private fun configureLogLevel() {
        if ("release" != "release") {
            BlueshiftLogger.setLogLevel(Log.ERROR)
        }
    }

    private fun identifyUser(context: Context) {
        fetchDeviceIdAsync(context) {
            // The device id is sent both as the identifier and inside the details map, along with
            // the in-app and push enabled flags.
            val customerDetails = hashMapOf<String, Any>(
                "device_id" to it,
                "enable_inapp" to true,
                "enable_push" to true
            )
            blueshift.identifyUserByDeviceId(it, customerDetails, false)
        }
    }

    private fun fetchDeviceIdAsync(context: Context, contSuccess: (String) -> Unit) {
        // Errors while reading the id are only logged, and identification is then skipped.
        Single.fromCallable { DeviceUtils.getDeviceId(context.applicationContext) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ contSuccess(it) }, { Timber.e(it) })
    }
}
