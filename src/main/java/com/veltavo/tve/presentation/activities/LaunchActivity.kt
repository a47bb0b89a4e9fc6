package com.veltavo.tve.presentation.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.veltavo.discoverygo.receivers.DiscoveryBroadcastReceiver
import com.veltavo.tve.deeplink.DeepLinkRouter
import com.veltavo.tve.presentation.viewmodel.AccountMenuViewModel
import com.veltavo.tve.ui.ActivityUtils
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The launcher. It keeps the deep link the app was opened with, if any, for the splash screen to
 * route, then hands on to the splash screen for this device.
 */
class LaunchActivity : AppCompatActivity() {

    private val deepLinkRouter: DeepLinkRouter by inject()

    private val accountMenuViewModel: AccountMenuViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reopened by the broadcast that the TV-provider session has ended: signs out as the account
        // tab's unlink does, which is offered only while signed in.
        if (intent.getBooleanExtra(DiscoveryBroadcastReceiver.AFFILIATE_LOGOUT, false) &&
            accountMenuViewModel.fetchAuthState().isLoggedIn
        ) {
            accountMenuViewModel.performLogout(this)
        }
        deepLinkRouter.updateRoute(intent)
        ActivityUtils.openSplash(this)
        finish()
    }
}
