/*
 * Forwards calls to static Branch SDK entry points so BranchSessionManager can use them through an
 * instance. It covers logging, instance creation, starting and restarting a session from an
 * activity's intent data, reading the latest referring params, and an integration check that runs
 * only in the stage build.
 */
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
        // Only enables Branch logging; the manager calls this for every non-release build.
        Branch.enableLogging()
    }

    fun getBranchInstance(context: Context): Branch =
        Branch.getAutoInstance(context)

    fun getLatestParams(): JSONObject? =
        Branch.getInstance().getLatestReferringParams()

    fun startSessionWithListener(activity: Activity, listener: Branch.BranchReferralInitListener) {
        Branch.sessionBuilder(activity)
            .withCallback(listener)
            .withData(activity.intent.data)
            .init()
    }

    fun reInitSession(activity: Activity, listener: Branch.BranchReferralInitListener) {
        Branch.sessionBuilder(activity)
            .withCallback(listener)
            .withData(activity.intent.data)
            .reInit()
    }

    /**
     * Runs the Branch integration validator only when BUILD_TYPE equals the manager's "stage"
     * constant; other builds do nothing.
     */
    fun validateIntegration(activity: Activity) {
        if (BuildConfig.BUILD_TYPE == BranchSessionManager.STAGE_BUILD_TYPE) {
            io.branch.referral.validators.IntegrationValidator.validate(activity)
        }
    }

    companion object {
        /**
         * Compared with error.errorCode in BranchSessionManager.
         */
        const val ERR_BRANCH_ALREADY_INITIALIZED = -118
    }
}
