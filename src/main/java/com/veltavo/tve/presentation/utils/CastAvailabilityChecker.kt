/*
 * Decides whether casting can be offered. The device must not be a television, Google Play
 * services must report SUCCESS, and the shared CastContext must be obtainable.
 */
package com.veltavo.tve.presentation.utils

import android.content.Context
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.veltavo.common.isTelevision

class CastAvailabilityChecker(private val context: Context) {

    fun isCastAvailable(): Boolean {
        val isGoogleServicesAvailable =
            GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context)

        val isCastAvailable = !context.isTelevision() && isGoogleServicesAvailable == ConnectionResult.SUCCESS

        if (isCastAvailable) {
            // Fetching the shared instance works as a probe. Any exception it throws becomes false
            // instead of reaching the caller.
            return try {
                CastContext.getSharedInstance(context)
                true
            } catch (ex: Exception) {
                false
            }
        }

        return false
    }
}
