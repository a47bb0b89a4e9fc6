/*
 * Persists a single session id in the app's private preferences so that it survives restarts, and
 * serves both the preferences contract and the session-id storage contract.
 */
package com.veltavo.adtech.core.adapters.device

import android.content.Context
import android.content.SharedPreferences
import com.veltavo.adtech.core.adapters.luna.UserSessionIdStorage

class SessionIdPreferences(context: Context) : PreferencesProvider, UserSessionIdStorage {

    /**
     * Storage for persisting the analytics session across app restarts.
     */
    override val preferences: SharedPreferences =
            context.getSharedPreferences("com.veltavo.adtech.core", Context.MODE_PRIVATE)

    override fun setSessionId(sessionId: String?) {
        with(preferences.edit()) {
            // A null id deletes the key instead of storing null, so a later read returns null.
            if (sessionId != null) {
                putString("com.veltavo.adtech.sessionId", sessionId)
            } else {
                remove("com.veltavo.adtech.sessionId")
            }
            // apply() writes to disk asynchronously, but the in-memory value is updated at once
            // for getSessionId.
            apply()
        }
    }

    override fun getSessionId(): String? = preferences.getString("com.veltavo.adtech.sessionId", null)
}
