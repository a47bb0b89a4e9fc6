/*
 * Stores and reads the analytics client id in a private preferences file of its own.
 */
package com.veltavo.tve.data.repositories

import android.content.Context

class AnalyticsPreferences(context: Context) {

    private val prefs = context.getSharedPreferences(
        PREFERENCES_NAME, Context.MODE_PRIVATE
    )

    companion object {
        const val PREFERENCES_NAME = "ANALYTIC_EVENTS"
        private const val CLIENT_ID = "EVENTS_CLIENT_ID"
    }

    fun getClientId(): String? = prefs.getString(CLIENT_ID, "")

    /**
     * Storing null removes the key, so later reads return the empty default.
     */
    fun setClientId(clientId: String?) = prefs.edit().putString(CLIENT_ID, clientId).apply()
}
