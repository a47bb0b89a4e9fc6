/*
 * Keeps splash-screen startup state in a private preferences file: launch flags, a stored user
 * token, an auth migration flag, a Branchio switch and an SSO refresh marker. Each setter writes
 * with apply, so a read right after sees the new value in memory while the disk write may still be
 * pending.
 */
package com.veltavo.tve.data.repositories

import android.content.Context

class SplashScreenPreferences(context: Context) {

    private val prefs = context.getSharedPreferences(
        PREFERENCES_NAME, Context.MODE_PRIVATE
    )

    companion object {
        const val PREFERENCES_NAME = "SPLASH_SCREEN"
        private const val APP_LAUNCH = "SPLASH_SCREEN_APP_LAUNCH"
        private const val APP_FIRST_LAUNCH = "SPLASH_SCREEN_APP_FIRST_LAUNCH"
        private const val USER_TOKEN = "SPLASH_SCREEN_USER_TOKEN"
        private const val AUTH_MIGRATION = "SPLASH_SCREEN_AUTH_MIGRATION"
        private const val BRANCHIO_ENABLED = "SPLASH_SCREEN_BRANCHIO_ENABLED"
        private const val SSO_FORCE_REFRESH_ON_UPGRADE_DONE = "SSO_FORCE_REFRESH_ON_UPGRADE_DONE"
    }

    /**
     * Each boolean flag read here is true until something writes false, so a fresh install starts
     * with all of them on.
     */
    var isAppLaunch: Boolean
        get() = prefs.getBoolean(APP_LAUNCH, true)
        set(value) = prefs.edit().putBoolean(APP_LAUNCH, value).apply()
    var isAppFirstLaunch: Boolean
        get() = prefs.getBoolean(APP_FIRST_LAUNCH, true)
        set(value) = prefs.edit().putBoolean(APP_FIRST_LAUNCH, value).apply()
    /**
     * Because the default is the empty string, an unset token comes back as an empty string.
     */
    fun getUserToken(): String = prefs.getString(USER_TOKEN, "") as String
    var isAuthMigration: Boolean
        get() = prefs.getBoolean(AUTH_MIGRATION, true)
        set(value) = prefs.edit().putBoolean(AUTH_MIGRATION, value).apply()
    fun isBranchioEnabled() = prefs.getBoolean(BRANCHIO_ENABLED, true)

    /**
     * SplashTokenRepository writes the SDK's sonic token through this setter.
     */
    fun setUserToken(value: String) = prefs.edit().putString(USER_TOKEN, value).apply()
    fun setBranchioEnabled(value: Boolean) = prefs.edit().putBoolean(BRANCHIO_ENABLED, value).apply()

    // Records whether the SSO force refresh after an app upgrade has been done.
    fun setSsoForceRefreshOnUpgradeDone(value: Boolean) =
        prefs.edit().putBoolean(SSO_FORCE_REFRESH_ON_UPGRADE_DONE, value).apply()
}
