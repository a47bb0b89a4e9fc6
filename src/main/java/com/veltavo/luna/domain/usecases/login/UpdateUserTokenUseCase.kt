package com.veltavo.luna.domain.usecases.login

import com.veltavo.luna.domain.repository.AuthRepository

/**
 * Stores the token of a completed sign-in; the user is then signed in.
 */
class UpdateUserTokenUseCase(private val authRepository: AuthRepository) {
    fun updateToken(token: String) {
        authRepository.setToken(token)
    }
}
