package com.veltavo.luna.presentation.viewmodel

/**
 * Why a sign-in was started.
 */
sealed class LoginSource {
    /** The user tried to watch content that needs a sign-in. */
    data object ContentAccess : LoginSource()
}
