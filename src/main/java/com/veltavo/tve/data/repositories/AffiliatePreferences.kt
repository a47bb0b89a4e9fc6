/*
 * Reads the last logged-in affiliate from the preferences file named after the package name plus
 * the suffix.
 */
package com.veltavo.tve.data.repositories

import android.content.Context

class AffiliatePreferences(context: Context) {

    private val prefs = context.getSharedPreferences(
        context.packageName + PREFERENCES_SUFFIX, Context.MODE_PRIVATE
    )

    companion object {
        const val PREFERENCES_SUFFIX = "_preferences"
        private const val LAST_LOGGED_IN_AFFILIATE = "last_logged_in_affiliate"
    }

    /**
     * Returns an empty string, not null, when nothing has been stored.
     */
    fun getLastLoggedInAffiliate(): String? = prefs.getString(LAST_LOGGED_IN_AFFILIATE, "")

}
