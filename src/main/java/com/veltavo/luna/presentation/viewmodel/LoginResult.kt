package com.veltavo.luna.presentation.viewmodel

import java.io.Serializable

/**
 * How a sign-in ended.
 */
sealed class LoginResult : Serializable {
    data object Success : LoginResult()
    data object Cancelled : LoginResult()
    /** The sign-in failed in a way that cannot be retried. */
    data object CriticalFailure : LoginResult()
    data object Failure : LoginResult()
    data class Error(val error: String?) : LoginResult()
}
