/*
 * Takes a single AuthRepository through its constructor and keeps it private.
 */
package com.veltavo.luna.domain.usecases.login

import com.veltavo.luna.domain.repository.AuthRepository

class LogoutUseCase(
    private val authRepository: AuthRepository
)
