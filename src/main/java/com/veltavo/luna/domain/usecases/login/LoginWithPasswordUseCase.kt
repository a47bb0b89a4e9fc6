/*
 * Receives an AuthRepository and an ErrorMapper through its constructor and keeps both as private
 * fields.
 */
package com.veltavo.luna.domain.usecases.login

import com.veltavo.luna.domain.repository.AuthRepository
import com.veltavo.luna.mappers.ErrorMapper

class LoginWithPasswordUseCase(
    private val authRepository: AuthRepository,
    private val lunaErrorMapper: ErrorMapper
)
