/*
 * Reads the current AuthState synchronously from the AuthRepository on every call and passes it
 * through unchanged.
 */
package com.veltavo.luna.domain.usecases.login

import com.veltavo.luna.domain.models.AuthState
import com.veltavo.luna.domain.repository.AuthRepository

class GetUserLoginStateUseCase (private val authRepository: AuthRepository) {
    fun getLoginState(): AuthState {
        return authRepository.getAuthState()
    }
}
