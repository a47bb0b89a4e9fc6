package com.veltavo.luna.domain.usecases.login

import com.veltavo.luna.domain.repository.AuthRepository

/**
 * Depends only on the auth repository passed in at construction, with no error mapper.
 */
class RefreshTokenUseCase(
    private val authRepository: AuthRepository
)
