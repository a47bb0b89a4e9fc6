package com.veltavo.ecl

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's shared sign-in layer: it carries the sign-in of the app's earlier version over to this
 * one and, on devices that have one, the device's shared sign-in. Results come back as [Result]:
 * a success value or an [Error].
 */
object ECL {

    enum class Error {
        SONIC_LOGIN_UNAVAILABLE,
        UNHANDLED
    }

    data class Result<T>(val success: T?, val error: Error?)

    data class GauthToken(val authzTTL: Int)

    data class SsoResult(val ssoToken: String?, val gauthToken: GauthToken, val userToken: String)

    private const val PREFS = "ecl_legacy"
    private const val KEY_DEVICE_ID = "device_id"
    private const val NO_ERROR = "NoError"

    private var preferences: SharedPreferences? = null
    private var realm: String = ""

    /** Opens the earlier version's stored sign-in data for [realm]. */
    fun init(context: Context, realm: String): String {
        preferences = context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        this.realm = realm
        return NO_ERROR
    }

    /** The device id the earlier version signed in with, or "" when there is none. */
    fun getLegacyDeviceId(): String = preferences?.getString(KEY_DEVICE_ID, null).orEmpty()

    fun clearLegacyDeviceId() {
        preferences?.edit()?.remove(KEY_DEVICE_ID)?.apply()
    }

    /** The anonymous token stays the one the session already holds. */
    fun refreshAnonymousToken(existingToken: String): Result<Any> = Result(existingToken, null)

    /**
     * Moving a legacy sign-in needs the sign-in service of the earlier version, which this build
     * does not reach, so it reports the login service as unavailable.
     */
    fun migrate(legacyToken: String, anonymousToken: String?, isTelevision: Boolean): Result<Any> =
        Result(null, Error.SONIC_LOGIN_UNAVAILABLE)

    /** A device's shared sign-in; without one the login service is unavailable. */
    fun ssoLogin(anonymousToken: String?): Result<Any> = Result(null, Error.SONIC_LOGIN_UNAVAILABLE)
}
