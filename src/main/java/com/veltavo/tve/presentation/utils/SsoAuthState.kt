/*
 * Lists the SSO sign-in states that EclAuthManager stores. Only SSOAuthenticationCompleted carries
 * data: the SSO token and its authz TTL.
 */
package com.veltavo.tve.presentation.utils

sealed class SsoAuthState {
    object UnauthenticatedState : SsoAuthState()
    object AuthenticatedState : SsoAuthState()
    object InitialState : SsoAuthState()
    object ErrorState : SsoAuthState()
    object UnavailableState : SsoAuthState()
    data class SSOAuthenticationCompleted(
        val ssoToken: String,
        val authzTTL: Long
    ) : SsoAuthState()
}
