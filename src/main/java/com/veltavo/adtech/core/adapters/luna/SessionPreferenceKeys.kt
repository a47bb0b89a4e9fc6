package com.veltavo.adtech.core.adapters.luna

/**
 * The names under which the app publishes session values in the player's app metadata.
 */
interface SessionPreferenceKeys {
    fun sessionIdKey(): String
    fun advertisingIdKey(): String
    fun isLoggedInKey(): String
    fun limitAdTrackingKey(): String
    fun userOptOutKey(): String
    fun collectionIdKey(): String
    fun oneTrustCmpKey(): String
    fun userKey(): String
}
