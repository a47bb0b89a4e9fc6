package com.veltavo.tve.presentation.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.veltavo.tve.deeplink.DeepLinkRouter
import com.veltavo.tve.ui.ActivityUtils
import org.koin.android.ext.android.inject

/**
 * The launcher. It keeps the deep link the app was opened with, if any, for the splash screen to
 * route, then hands on to the splash screen for this device.
 */
class LaunchActivity : AppCompatActivity() {

    private val deepLinkRouter: DeepLinkRouter by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        deepLinkRouter.updateRoute(intent)
        ActivityUtils.openSplash(this)
        finish()
    }
}
