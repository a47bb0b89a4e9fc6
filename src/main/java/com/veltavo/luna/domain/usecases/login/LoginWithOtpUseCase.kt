/*
 * Keeps an AuthRepository and an ErrorMapper, both injected through the constructor as private
 * fields.
 */
package com.veltavo.luna.domain.usecases.login

import com.veltavo.luna.domain.repository.AuthRepository
import com.veltavo.luna.mappers.ErrorMapper

class LoginWithOtpUseCase(
    private val authRepository: AuthRepository,
    private val lunaErrorMapper: ErrorMapper
)
