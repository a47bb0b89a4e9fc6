/*
 * Signs the user out by returning the auth repository's logout Completable unchanged.
 */
package com.veltavo.luna.domain.usecases.login

import com.veltavo.luna.domain.repository.AuthRepository
import io.reactivex.Completable

class LogoutUserUseCase(private val authRepository: AuthRepository) {
    fun logout(): Completable = authRepository.logout()
}
