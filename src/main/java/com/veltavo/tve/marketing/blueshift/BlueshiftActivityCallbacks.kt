package com.veltavo.tve.marketing.blueshift

import android.app.Activity
import android.content.pm.PackageManager
import android.os.Bundle
import com.blueshift.Blueshift
import com.veltavo.luna.features.LoginFeature
import com.veltavo.luna.presentation.LunaBaseActivity
import com.veltavo.luna.utils.SimpleActivityLifecycleCallbacks
import com.welrevel.watcher.R
import timber.log.Timber

/**
 * Callback implementation to handle registration of Activities for In-App Message presentation.
 *
 * In order to display In-App Messages, this callback must be registered on the Application instance:
 *     registerActivityLifecycleCallbacks(BlueshiftActivityCallbacks(blueshift, authFeature))
 *
 */
class BlueshiftActivityCallbacks(private val blueshift: Blueshift, authFeature: LoginFeature) :
    SimpleActivityLifecycleCallbacks() {

    override fun onActivityStarted(activity: Activity) {
        if (activity.isInAppMessageEligible) {
            Timber.i("Registering Activity for IAM: ${activity.javaClass.simpleName}")
            blueshift.registerForInAppMessages(activity, activity.javaClass.canonicalName)
        }
    }

    override fun onActivityStopped(activity: Activity) {
        if (activity.isInAppMessageEligible) {
            Timber.i("Unregistering Activity for IAM: ${activity.javaClass.simpleName}")
            blueshift.unregisterForInAppMessages(activity)
        }
    }

    fun getActivityMetaData(activity: Activity): Bundle? {
        return activity.packageManager.getActivityInfo(activity.componentName, PackageManager.GET_META_DATA).metaData
    }

    /**
     * True if the Blueshift in-app messaging dialogue should be presented to the user.
     * Excluded Activities:
     * - Not a LunaBaseActivity
     * - Under the influence of @see R.string.suppress_in_app_messages
     */
    private val Activity.isInAppMessageEligible: Boolean
        get() = this is LunaBaseActivity && !isInAppMessagesSuppressed

    /**
     * Enables suppression of in-app messages on specific Activities by application developer.
     */
    private val Activity.isInAppMessagesSuppressed: Boolean
        get() = getString(R.string.suppress_in_app_messages).let {
            getActivityMetaData(this)?.getBoolean(it) ?: false
        }
}
