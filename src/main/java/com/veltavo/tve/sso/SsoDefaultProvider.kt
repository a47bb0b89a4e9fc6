package com.veltavo.tve.sso

/**
 * The session manager for devices without a shared sign-in: automatic re-authentication is off,
 * so the interface's no-op timer and switch apply.
 */
class SsoDefaultProvider : SsoSessionManager {
    override val isAutoSSOReAuthenticationEnabled: Boolean = false
}
