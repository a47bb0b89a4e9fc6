/*
 * Acts as application-wide activity lifecycle callbacks. When an activity other than the error
 * screen resumes, the shared network-check LiveData is observed with that activity as owner. Each
 * emission re-checks connectivity and opens the network error screen if the device is offline.
 * Pausing removes the observer, so a resume must run before the matching pause for the lateinit
 * observer to be set. Starting any activity passes it to the optional SSO listener, and the other
 * callbacks only log.
 */
package com.veltavo.tve.presentation.activities

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.veltavo.tve.data.model.events.KnownNetworks
import com.veltavo.tve.presentation.utils.ConnectivityUtils
import com.veltavo.tve.sso.SsoInitializer
import org.koin.core.KoinComponent
import org.koin.core.inject
import timber.log.Timber

open class NetworkLifecycleCallbacks(private val activity: Application, private val listener: SsoInitializer? = null) : Application.ActivityLifecycleCallbacks, KoinComponent {
    private val knownNetworks: KnownNetworks by inject()

    /**
     * A new instance replaces this on every resume, and the pause handler removes whichever
     * instance was assigned last.
     */
    private lateinit var networkObserver: Observer<Boolean>

    private fun openNetworkErrorScreen() {
        val intent = Intent(activity, NetworkErrorActivity::class.java)
        // NEW_TASK is required because the start comes from an Application context rather than an
        // Activity. SINGLE_TOP stops repeated emissions from stacking copies while the error
        // screen is already on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
        activity.startActivity(intent)
    }

    override fun onActivityStarted(currentActivity: Activity) {
        Timber.d("onActivityStarted at ${currentActivity.localClassName}")
        listener?.initialize(currentActivity)
    }

    override fun onActivityPaused(currentActivity: Activity) {

        // The error screen never registers the observer in onActivityResumed, so there is nothing
        // to remove for it.
        if (currentActivity !is NetworkErrorActivity) {
            activity.run {
                knownNetworks.networkCheckLiveData.removeObserver(networkObserver)
            }
        }
        Timber.d("onActivityPaused at ${currentActivity.localClassName}")
    }

    override fun onActivityCreated(currentActivity: Activity, savedInstanceState: Bundle?) {
        Timber.d("onActivityCreated at ${currentActivity.localClassName}")
    }

    override fun onActivityResumed(currentActivity: Activity) {
        // The emitted Boolean is ignored, and connectivity is queried again on every emission.
        networkObserver = Observer {
            if (!ConnectivityUtils.isNetworkAvailable(activity)) {
                openNetworkErrorScreen()
            }
        }
        // The LifecycleOwner check is needed because observe() takes the activity as the owner
        // that scopes the observation.
        if (currentActivity !is NetworkErrorActivity && currentActivity is LifecycleOwner) {
            activity.run {
                knownNetworks.networkCheckLiveData.observe(currentActivity, networkObserver)
            }
        }

        // Assigning the flag replaces any other system UI flags the activity had set, rather than
        // adding to them.
        currentActivity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        Timber.d("onActivityResumed at ${currentActivity.localClassName}")
    }

    override fun onActivityDestroyed(currentActivity: Activity) {
        Timber.d("onActivityDestroyed at ${currentActivity.localClassName}")
    }

    override fun onActivitySaveInstanceState(currentActivity: Activity, outState: Bundle) {
        Timber.d("onActivitySaveInstanceState at ${currentActivity.localClassName}")
    }

    override fun onActivityStopped(currentActivity: Activity) {
        Timber.d("onActivityStopped at ${currentActivity.localClassName}")
    }
}
