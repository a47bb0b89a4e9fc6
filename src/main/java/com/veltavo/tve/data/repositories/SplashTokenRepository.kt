/*
 * Pairs the token saved in splash preferences with the SDK's current sonic token, and saves a
 * sonic token as that stored token.
 */
package com.veltavo.tve.data.repositories

import com.veltavo.luna.LunaSdk

class SplashTokenRepository(
    private val lunaSdk: LunaSdk,
    private val splashPrefs: SplashScreenPreferences
) {

    /**
     * The first value is the stored token, or empty if unset. The second is read live from the SDK
     * on each call.
     */
    fun getTokenPair(): Pair<String?, String> {
        val userToken = splashPrefs.getUserToken()
        val sonicToken = lunaSdk.tokenFeature.sonicToken

        return Pair(userToken, sonicToken)
    }

    fun setSonicToken(sonicToken: String) = splashPrefs.setUserToken(sonicToken)
}
