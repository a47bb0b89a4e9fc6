/*
 * Returns the shared CastContext only when CastAvailabilityChecker allows it and null otherwise,
 * so callers must handle a null context.
 */
package com.veltavo.tve.presentation.utils

import android.content.Context
import com.google.android.gms.cast.framework.CastContext

class CastContextProvider(
    private val castAvailabilityChecker: CastAvailabilityChecker,
    private val context: Context,
) {
    fun getCastContext(): CastContext? {
        return if (castAvailabilityChecker.isCastAvailable()) {
            CastContext.getSharedInstance(context)
        } else {
            null
        }
    }

}
