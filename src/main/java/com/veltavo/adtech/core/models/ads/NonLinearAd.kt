package com.veltavo.adtech.core.models.ads

/**
 * An overlay ad shown over the content instead of interrupting it.
 */
data class NonLinearAd(
    val id: String?,
    val adMetadata: Ad.AdMetadata?,
    val creativeUrl: String?,
    val creativeId: String?,
    val nonLinearEvent: NonLinearEvents,
    val error: List<String>
) {
    data class NonLinearEvents(
        val impressions: List<String>,
        val complete: List<String>
    )
}
