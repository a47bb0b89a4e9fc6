/*
 * Compares the first and second values of the repository token pair and saves the second through
 * setSonicToken when they differ. The work runs as soon as hasTokenChanged is called, and
 * Single.just only wraps the result.
 */
package com.veltavo.tve.domain.usecases

import com.veltavo.tve.data.repositories.SplashTokenRepository
import io.reactivex.Single

/**
 * UseCase responsible fetching the token to the caller.
 */
class SplashTokenUseCase(
    private val splashUserTokenRepository: SplashTokenRepository,
) {

    /**
     * Returns true when the token has been changed.
     */
    fun hasTokenChanged(): Single<Boolean> {
        val hasTokenChanged = with(splashUserTokenRepository) {
            val tokenPair = getTokenPair()
            val hasTokenChanged = when {
                // An empty first value still saves the second but reports no change.
                tokenPair.first == "" -> {
                    setSonicToken(tokenPair.second)
                    false
                }
                tokenPair.first != tokenPair.second -> {
                    setSonicToken(tokenPair.second)
                    true
                }
                else -> false
            }
            hasTokenChanged
        }

        return Single.just(hasTokenChanged)
    }
}
