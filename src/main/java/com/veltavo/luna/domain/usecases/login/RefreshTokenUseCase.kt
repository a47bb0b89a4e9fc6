package com.veltavo.luna.domain.usecases.login

import com.veltavo.luna.domain.repository.AuthRepository
import io.reactivex.Completable

/**
 * Depends only on the auth repository passed in at construction, with no error mapper.
 */
class RefreshTokenUseCase(
    private val authRepository: AuthRepository
) {
    /** Trades the sign-in's code address [url] for the user's token; the user is then signed in. */
    fun linkDevice(url: String): Completable = authRepository.loginWithUrl(url)
}
