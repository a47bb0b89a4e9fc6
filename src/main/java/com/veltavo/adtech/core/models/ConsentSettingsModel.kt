package com.veltavo.adtech.core.models

/**
 * The user's consent choices per category, with the consent string (TCF) they were stored under.
 */
data class ConsentSettingsModel(
    val advertisingAdTech: Boolean,
    val cmpSdkCode: String,
    val essential: Boolean,
    val measurementAndPerformance: Boolean,
    val personalizedContent: Boolean,
    val socialMedia: Boolean
) {
    /**
     * Ads may be personalised and the user tracked only with advertising consent.
     */
    val allowTracking: Boolean get() = advertisingAdTech

    val isOptedOut: Boolean get() = !advertisingAdTech
}
