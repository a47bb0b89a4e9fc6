/*
 * Implements SessionTokenProvider and holds an AuthRepository passed in through its constructor.
 */
package com.veltavo.luna.domain.usecases.login

import com.veltavo.luna.domain.repository.AuthRepository

class SessionTokenUseCase(
    private val authRepository: AuthRepository
) : SessionTokenProvider
