package com.veltavo.tve.marketing.branch

import android.app.Activity
import android.content.Context
import com.welrevel.watcher.BuildConfig
import io.branch.referral.Branch
import org.json.JSONObject

/**
 * Thin wrapper around the Branch SDK.
 */
class BranchSdkWrapper {
    fun endSession() {
        Branch.E()
    }

    fun getBranchInstance(context: Context): Branch =
        Branch.getAutoInstance(context)

    fun getLatestParams(): JSONObject? =
        Branch.V().W()

    fun startSessionWithListener(activity: Activity, listener: Branch.BranchReferralInitListener) {
        // Passes the current intent data, which may be null.
        Branch.D0(activity)
            .d(listener)
            .e(activity.intent.data)
            .a()
    }

    fun reInitSession(activity: Activity, listener: Branch.BranchReferralInitListener) {
        // Same chain as startSessionWithListener except for the final call.
        Branch.D0(activity)
            .d(listener)
            .e(activity.intent.data)
            .c()
    }

    fun validateIntegration(activity: Activity) {
        // Runs only in stage builds. Other build types ignore the meta-data flag.
        if (BuildConfig.BUILD_TYPE == BranchSessionManager.STAGE_BUILD_TYPE) {
            io.branch.referral.validators.c.h(activity)
        }
    }

    companion object {
        /**
         * Compared with error.a() in BranchSessionManager.
         */
        const val ERR_BRANCH_ALREADY_INITIALIZED = -118
    }
}
