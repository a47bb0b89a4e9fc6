package com.veltavo.tve.sso

/**
 * SsoSessionManager class used to manage SSO session
 */
interface SsoSessionManager {
    /**
     * Indicates if Auto Re-Authentication is enabled
     */
    val isAutoSSOReAuthenticationEnabled: Boolean

    /**
     * Set timer for Auto SSO Authentication.
     * @param timer timer period
     */
    fun setAutoSSOReAuthenticationTimer(timer: Long? = null) {}

    /**
     * Enables/Disables Auto SSO authentication
     */
    fun setAutoSSOReAuthentication(enabled: Boolean, onSuccess: () -> Unit, onFailure: () -> Unit) {}
}
