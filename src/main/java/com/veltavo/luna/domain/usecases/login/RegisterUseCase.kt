/*
 * Holds an AuthRepository and an ErrorMapper, both passed in through the constructor.
 */
package com.veltavo.luna.domain.usecases.login

import com.veltavo.luna.domain.repository.AuthRepository
import com.veltavo.luna.mappers.ErrorMapper

class RegisterUseCase(
    private val authRepository: AuthRepository,
    private val lunaErrorMapper: ErrorMapper
)
