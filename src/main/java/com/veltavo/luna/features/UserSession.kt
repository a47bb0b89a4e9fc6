package com.veltavo.luna.features

import com.veltavo.luna.data.LunaSonicRepository

/**
 * The session of the signed-in user with the content API.
 */
class UserSession(private val sonicRepository: LunaSonicRepository) {
    /** Hands the TV provider's token to the content API, which then plays what it entitles. */
    fun setTvProviderToken(token: String) {
        sonicRepository.setAdobeSubjectToken(token)
    }
}
