package com.veltavo.adtech.core.models.ads

/**
 * An ad of a break.
 */
interface Ad {
    val adId: String?
    val adSourceMetadata: AdMetadata?

    /**
     * Where the ad came from, as the ad server described it.
     */
    data class AdMetadata(
        val adId: String? = null,
        val creativeId: String? = null,
        val creativeName: String? = null,
        val campaignId: String? = null,
        val copyCode: String? = null,
        val adSystem: String? = null,
        val adSource: String? = null,
        val customAdId: String? = null,
        val adTitle: String? = null
    )
}
