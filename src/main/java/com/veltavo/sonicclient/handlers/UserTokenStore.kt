package com.veltavo.sonicclient.handlers

/**
 * Keeps the signed-in TV provider user's token, which playback requests carry when present.
 */
interface UserTokenStore {
    fun getToken(): String?

    fun setToken(token: String?)
}
