package com.veltavo.ecl

import android.content.Context
import android.content.SharedPreferences
import com.welrevel.watcher.R
import org.json.JSONObject
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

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
    private var signInService: String = ""

    /** Opens the earlier version's stored sign-in data for [realm], and the sign-in service at the app's content API. */
    fun init(context: Context, realm: String): String {
        preferences = context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        signInService = context.getString(R.string.sonic_base_url)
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
     * Trades the earlier version's sign-in for this version's user token at the sign-in service.
     * [legacyToken] is the cookie that sign-in left ("name=value"); its value is the one-time code
     * the TV provider's sign-in page led back with. The token is the success; a sign-in the service
     * refuses comes back as the service's answer (its "errors"); an unreachable service as
     * [Error.SONIC_LOGIN_UNAVAILABLE].
     */
    fun migrate(legacyToken: String, anonymousToken: String?, isTelevision: Boolean): Result<Any> = try {
        val code = URLEncoder.encode(legacyToken.substringAfter('=').substringBefore(';'), "UTF-8")
        val connection = URL("${signInService}gauth/token?code=$code").openConnection() as HttpURLConnection
        val traded = connection.responseCode in 200..299
        val answer = (if (traded) connection.inputStream else connection.errorStream).bufferedReader().use { it.readText() }
        Result(if (traded) JSONObject(answer).getJSONObject("data").getJSONObject("attributes").getString("token") else answer, null)
    } catch (e: IOException) {
        Result(null, Error.SONIC_LOGIN_UNAVAILABLE)
    }

    /** A device's shared sign-in; without one the login service is unavailable. */
    fun ssoLogin(anonymousToken: String?): Result<Any> = Result(null, Error.SONIC_LOGIN_UNAVAILABLE)
}
