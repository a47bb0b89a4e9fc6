package com.veltavo.adtech.core.models

/**
 * One playback session, as the app's metadata describes it.
 */
data class Session(
    val sessionId: String,
    val advertisingId: String? = null,
    val isLoggedIn: Boolean? = null,
    val limitAdTracking: Boolean? = null,
    val userOptOut: Boolean? = null,
    val collectionId: String? = null,
    val consent: ConsentSettingsModel? = null,
    val userEntitlements: UserEntitlements? = null,
    val deviceId: String? = null,
    val deviceInfo: Device? = null,
    val gdpr: Boolean? = null,
    val overrideSessionId: Boolean? = null
)
