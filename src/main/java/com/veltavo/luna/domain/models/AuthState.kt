package com.veltavo.luna.domain.models

/**
 * Whether the user is signed in with a TV provider. A signed-in state is [Ready] for the content
 * that needs it.
 */
sealed class AuthState {
    abstract val isLoggedIn: Boolean

    /** Marks the states in which the app can go on to its content. */
    interface Ready

    fun isAuthenticated(): Boolean = isLoggedIn

    fun isAnonymous(): Boolean = !isLoggedIn

    /** Signing out drops the language the signed-in user had chosen. */
    fun shouldResetLanguage(): Boolean = !isLoggedIn

    data object AuthStateLoggedIn : AuthState(), Ready {
        override val isLoggedIn: Boolean = true
    }

    data object AuthStateLoggedOut : AuthState() {
        override val isLoggedIn: Boolean = false
    }

    companion object {
        val LoggedIn: AuthState get() = AuthStateLoggedIn
        val Unauthenticated: AuthState get() = AuthStateLoggedOut

        fun of(loggedIn: Boolean): AuthState = if (loggedIn) AuthStateLoggedIn else AuthStateLoggedOut
    }
}
