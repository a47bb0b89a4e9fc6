package com.veltavo.tve.domain.model

/**
 * Where the TV-provider sign-in the user started stands.
 */
sealed class AuthStatus {
    object NotStarted : AuthStatus()
    object AuthIdle : AuthStatus()
    object AuthCompleted : AuthStatus()
    object AuthFailed : AuthStatus()
    data class AuthInteractionClientError(val error: String?) : AuthStatus()
}
