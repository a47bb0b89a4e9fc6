/*
 * Splash screen that turns the deep link route held by DeepLinkRouter into a screen in the Luna
 * main activity. launchDeepLinkPage handles fixed paths itself by opening a tab. Any other path
 * goes to DeepLinkViewModel, whose LiveData results pick the page to open. Every branch starts the
 * main activity, passes the link through DeepLinkNavigator where needed, and finishes this
 * activity.
 */
package com.veltavo.tve.presentation.activities

import android.content.Intent
import android.os.Bundle
import com.veltavo.luna.LunaSdk
import com.veltavo.luna.presentation.LunaBaseActivity
import com.veltavo.tve.deeplink.DeepLinkRouter
import com.veltavo.tve.deeplink.DeepLinkRouteInfo
import com.veltavo.tve.deeplink.DeepLinkState
import com.veltavo.tve.deeplink.DeepLinkViewModel
import com.veltavo.tve.presentation.utils.DeepLinkNavigator
import com.veltavo.tve.presentation.utils.EclAuthManager
import com.veltavo.tve.ui.components.utils.ControlType
import com.veltavo.tve.ui.components.utils.InteractionTracker
import com.welrevel.watcher.R
import kotlin.collections.arrayListOf
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

open class SplashActivity : LunaBaseActivity(), LunaSdk.Listener {

    val deepLinkHandler: DeepLinkRouter by inject()
    val lunaManager: LunaSdk by inject()
    /**
     * Scoped to this activity by Koin, so its routing flag lasts for this splash screen's
     * lifetime.
     */
    val deepLinkViewModel: DeepLinkViewModel by viewModel()
    val utilsHelper: EclAuthManager by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
    }

    fun launchDeepLinkPage(isFromOnboarding: Boolean = false) {
        // launchActivationScreen reads this later: when it is true, the auth launcher is not
        // opened.
        deepLinkViewModel.routing = isFromOnboarding
        val deeplinkUrl: DeepLinkRouteInfo? = deepLinkHandler.currentRoute
        // Without a route this becomes the text "null", but it is only passed on when currentRoute
        // is non-null.
        val name = deeplinkUrl?.name.toString()
        deepLinkHandler.currentRoute?.let { route ->
            when (route.url) {
                "/live-now" -> navigateToTab(2)
                "/live" -> navigateToTab(2)
                "/show" -> navigateToTab(1)
                "/shows" -> navigateToTab(1)
                "/home" -> navigateToTab(0)
                "/search" -> navigateToTab(3)
                "/account" -> launchAccountPage(isFromOnboarding)
                else -> deepLinkViewModel.handleDeepLink(name)
            }
        }
        // These observers are attached after handleDeepLink is called. LiveData gives a new active
        // observer its latest value, so a result that was already set still arrives.
        deepLinkViewModel.getErrorLiveData().observe(this) {
            finishWithoutNavigation()
        }
        deepLinkViewModel.getNotFoundLiveData().observe(this) {
            finishToMain()
        }
        deepLinkViewModel.getEpisodeIdLiveData().observe(this) {
            launchActivationScreen(it)
        }
        deepLinkViewModel.getWatchIdLiveData().observe(this) {
            launchWatchPage(it)
        }
        deepLinkViewModel.getShowTitleLiveData().observe(this) {
            launchLivePage(it)
        }
        deepLinkViewModel.getVideoIdLiveData().observe(this) {
            launchVideoPage(it)
        }
    }

    fun launchLivePage(coreRequest: String) {
        lunaManager.startMainActivity(this)
        DeepLinkNavigator.navigateToId(lunaManager, coreRequest, deepLinkHandler)
        finish()
    }

    fun launchVideoPage(previewId: String) {
        lunaManager.startMainActivity(this)
        DeepLinkNavigator.openUrlPage(lunaManager, previewId, deepLinkHandler)
        finish()
    }

    fun launchWatchPage(previewId: String) {
        lunaManager.startMainActivity(this)
        DeepLinkNavigator.showPageWithHookParams(
            lunaManager,
            previewId,
            deepLinkHandler,
            arrayListOf(previewId.substringAfterLast("/"))
        )
        finish()
    }

    fun finishWithoutNavigation() {
        lunaManager.startMainActivity(this)
        finish()
    }

    fun launchAuthLauncher(routeName: String?) {
        val launchAuth = Intent(this, AuthLauncherActivity::class.java)
        // The "Route" extra is only added for a non-null name, so the auth screen can tell whether
        // a route was given.
        routeName?.let {
            launchAuth.putExtra("Route", it)
        }
        startActivity(launchAuth)
    }

    fun launchAccountPage(isFromOnboarding: Boolean) {
        // Onboarding keeps routing unchanged, and only a direct account link turns it on before
        // the tab opens.
        if (!isFromOnboarding) {
            DeepLinkState.setRoutingEnabled(true)
        }
        navigateToTab(4)
    }

    fun launchActivationScreen(routeName: String? = null) {
        finish()
        lunaManager.startMainActivity(this)
        val isRouting = deepLinkViewModel.routing
        // routing holds the isFromOnboarding value from the last launchDeepLinkPage call.
        if (!isRouting) {
            launchAuthLauncher(routeName)
        }
    }

    //go immediately to the desired tab (0 home, 1 shows, 2 live, 3 search, 4 account)
    fun navigateToTab(tabIndex: Int) {
        lunaManager.startMainActivityOnTab(this, tabIndex)
        // The route is cleared here, but finishToMain hands it to handlePendingDeepLink instead.
        deepLinkHandler.clearRoute()
        finish()
    }

    fun finishToMain() {
        lunaManager.startMainActivity(this)
        DeepLinkNavigator.handlePendingDeepLink(lunaManager, deepLinkHandler)
        finish()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        val playerInteractionTracker = InteractionTracker()
        // The click is logged after the default back handling, always at location position 0.
        playerInteractionTracker.trackInteractionClick(ControlType.BACKBUTTON.value, locationPosition = 0)
    }
}
