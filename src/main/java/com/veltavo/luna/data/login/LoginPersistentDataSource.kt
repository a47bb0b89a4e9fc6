package com.veltavo.luna.data.login

import android.content.SharedPreferences
import com.veltavo.sonicclient.handlers.TokenHandler
import com.veltavo.sonicclient.handlers.UserTokenStore

/**
 * Keeps the session token the content API issued ([token], anonymous or signed in) and the token
 * of a TV provider sign-in ([getUserToken]).
 */
class LoginPersistentDataSource(private val preferences: SharedPreferences) : TokenHandler {

    override var token: String?
        get() = preferences.getString(KEY_SESSION_TOKEN, null)
        set(value) {
            preferences.edit().putString(KEY_SESSION_TOKEN, value).apply()
        }

    fun getUserToken(): String = preferences.getString(KEY_USER_TOKEN, null).orEmpty()

    fun setUserToken(userToken: String) {
        preferences.edit().putString(KEY_USER_TOKEN, userToken).apply()
    }

    /** The sign-in token as the content client reads it for the signed-in playback request. */
    val userTokenStore: UserTokenStore = object : UserTokenStore {
        override fun getToken(): String = getUserToken()

        override fun setToken(token: String?) = setUserToken(token.orEmpty())
    }

    /** Drops the sign-in token; the user is signed out. */
    fun clearToken() {
        preferences.edit().remove(KEY_USER_TOKEN).apply()
    }

    /** Drops the session token; the next call asks the content API for a new one. */
    fun clearSession() {
        preferences.edit().remove(KEY_SESSION_TOKEN).apply()
    }

    private companion object {
        const val KEY_SESSION_TOKEN = "luna.sessionToken"
        const val KEY_USER_TOKEN = "luna.userToken"
    }
}
