package com.veltavo.luna.features

import com.veltavo.luna.domain.repository.AuthRepository

/**
 * The session of the signed-in user with the content API.
 */
class UserSession(private val authRepository: AuthRepository) {
    /**
     * Signs the user in with the TV provider's token, as a provider sign-in does: the content API
     * then plays what it entitles, and the login state's observers hear of it.
     */
    fun setTvProviderToken(token: String) {
        authRepository.setToken(token)
    }
}
