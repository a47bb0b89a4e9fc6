/*
 * Starts and restarts Branch sessions from activity lifecycle callbacks and sends the result to a
 * deep-link opener. The callbacks keep the latest started or resumed activity in a weak reference.
 * They start a session when the activity's meta-data asks for one, and restart it on resume when
 * the intent has data and an unused force flag. Every session result goes through one listener
 * into onBranchSessionInit. That method either resolves a link URL from the referring params or
 * handles a plain view launch, and both paths act on the referenced activity.
 */
package com.veltavo.tve.marketing.branch

import android.app.Activity
import android.app.Application
import android.content.Intent
import com.veltavo.luna.utils.SimpleActivityLifecycleCallbacks
import com.veltavo.tve.extensions.getActivityMetaData
import com.veltavo.tve.extensions.orDefault
import com.veltavo.tve.plugins.infrastructure.TveInfrastructurePlugin
import com.veltavo.tve.presentation.activities.LaunchActivity
import com.veltavo.tve.ui.ActivityUtils
import com.welrevel.watcher.BuildConfig
import com.welrevel.watcher.R
import io.branch.referral.Branch
import io.branch.referral.BranchError
import java.lang.ref.WeakReference
import org.json.JSONObject
import timber.log.Timber

class BranchSessionManager(
    private val branchSdk: BranchSdkWrapper,
    private val activityUtils: ActivityUtils
) : TveInfrastructurePlugin {

    private var activityRef: WeakReference<Activity>? = null

    private val lifecycleCallbacks = object : SimpleActivityLifecycleCallbacks() {
        override fun onActivityStarted(activity: Activity) {
            setActivityRef(WeakReference(activity))
            // Set once per intent, so the flag is already present when onActivityResumed checks it.
            if (!activity.intent.hasExtra(BRANCH_FORCE_NEW_SESSION)) {
                activity.intent.putExtra(BRANCH_FORCE_NEW_SESSION, true)
            }

            // Both checks read boolean flags from this activity's manifest meta-data, so an
            // activity without those entries neither starts a session nor validates.
            if (isBranchSessionRequested(activity)) {
                branchSdk.startSessionWithListener(activity, sessionListener)
            }
            if (isValidationRequested(activity)) {
                branchSdk.validateIntegration(activity)
            }
        }

        override fun onActivityResumed(activity: Activity) {
            super.onActivityResumed(activity)
            setActivityRef(WeakReference(activity))
            // Example: a view intent with a URI gets the flag set to true in onActivityStarted, so
            // its first resume restarts the session. The flag is then set to false, so later
            // resumes of the same intent skip the restart, and intents without data never restart.
            val hasBranchCallback =
                activity.intent?.hasExtra(BRANCH_FORCE_NEW_SESSION) == true &&
                    activity.intent?.getBooleanExtra(BRANCH_FORCE_NEW_SESSION, false) == true &&
                    activity.intent?.data != null
            if (hasBranchCallback) {
                branchSdk.reInitSession(activity, sessionListener)
                activity.intent.putExtra(BRANCH_FORCE_NEW_SESSION, false)
            }
        }
    }

    /**
     * One listener is shared by the start and restart calls, so both report through
     * onBranchSessionInit.
     */
    private val sessionListener = Branch.BranchReferralInitListener { referringParams, error ->
        onBranchSessionInit(referringParams, error)
    }

    override val config: SimpleActivityLifecycleCallbacks
        get() = lifecycleCallbacks

    /**
     * Enables logging outside release builds, then obtains the Branch auto instance for the
     * application; the returned instance is not kept.
     */
    override fun initialize(application: Application) {
        if (BuildConfig.BUILD_TYPE != RELEASE_BUILD_TYPE) {
            branchSdk.endSession()
        }

        branchSdk.getBranchInstance(application)
    }

    private fun setActivityRef(activityRef: WeakReference<Activity>?) {
        this.activityRef = activityRef
    }

    private fun onBranchSessionInit(referringParams: JSONObject?, error: BranchError?) {
        if (error == null) {
            Timber.i("Branch session initialized: ${referringParams?.toString()}")
            // A missing key or null params count as no click.
            val clickedLink =
                referringParams?.optBoolean("+clicked_branch_link", false) ?: false
            if (clickedLink) {
                handleDeepLink(referringParams)
            } else {
                handleNonDeepLinkLaunch()
            }
        } else if (error.errorCode == BranchSdkWrapper.ERR_BRANCH_ALREADY_INITIALIZED) {
            // When Branch reports that it is already initialized, the latest params of the
            // existing session are treated as a deep link without checking the click flag.
            handleDeepLink(branchSdk.getLatestParams())
            Timber.w("Branch init error: ${error.message}, errorCode = ${error.errorCode}")
        } else {
            handleNonDeepLinkLaunch()
            Timber.w("Branch init error: ${error.message}")
        }
    }

    private fun handleDeepLink(referringParams: JSONObject?) {
        // Missing keys and null params give empty strings. The four values are chained through
        // orDefault in this order: canonical URL, deeplink path, desktop URL, referring link.
        val canonicalUrl = referringParams?.optString("\$canonical_url", "") ?: ""
        val deeplinkPath = referringParams?.optString("\$deeplink_path", "") ?: ""
        val desktopUrl = referringParams?.optString("\$desktop_url", "") ?: ""
        val referringLink = referringParams?.optString("~referring_link", "") ?: ""
        val branchURL = canonicalUrl.orDefault(deeplinkPath.orDefault(desktopUrl.orDefault(referringLink)))
        notifyActivity(branchURL)
    }

    private fun handleNonDeepLinkLaunch() {
        // Acts only on ACTION_VIEW intents; if the weak reference is empty or cleared, nothing
        // happens.
        if (activityRef?.get()?.intent?.action?.equals(Intent.ACTION_VIEW) == true) {
            val isTaskRoot = activityRef?.get()?.isTaskRoot == true
            if (isTaskRoot) {
                // At the task root, the opener is called with a null URL.
                notifyActivity(null)
            } else {
                val localClassName = activityRef?.get()?.localClassName
                // not the task root and the current activity is LaunchActivity
                if (localClassName.equals(LaunchActivity::class.java.name)) {
                    // close this activity
                    activityRef?.get()?.finish()
                }
            }
        }
    }

    private fun notifyActivity(branchURL: String?) {
        // Drops the call when no activity is referenced or the activity has been collected.
        activityRef?.get()?.let { activityUtils.openDeepLink(branchURL, it) }
    }

    private fun isBranchSessionRequested(activity: Activity): Boolean {
        val key = activity.getString(R.string.initializes_branch_session)
        val metaData = activity.getActivityMetaData()

        return metaData?.getBoolean(key) ?: false
    }

    private fun isValidationRequested(activity: Activity): Boolean {
        val key = activity.getString(R.string.validates_branch_integration)
        val metaData = activity.getActivityMetaData()

        return metaData?.getBoolean(key) ?: false
    }

    companion object {

        const val RELEASE_BUILD_TYPE = "release"
        const val STAGE_BUILD_TYPE = "stage"

        const val BRANCH_FORCE_NEW_SESSION =
            "branch_force_new_session"
    }
}
