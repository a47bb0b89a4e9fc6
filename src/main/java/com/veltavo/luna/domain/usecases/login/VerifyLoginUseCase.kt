/*
 * Holds a single AuthRepository, passed in through the constructor and kept private.
 */
package com.veltavo.luna.domain.usecases.login

import com.veltavo.luna.domain.repository.AuthRepository

class VerifyLoginUseCase (private val authRepository: AuthRepository)
