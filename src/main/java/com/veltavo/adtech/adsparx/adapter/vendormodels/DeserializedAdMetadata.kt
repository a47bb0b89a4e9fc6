package com.veltavo.adtech.adsparx.adapter.vendormodels

import kotlinx.serialization.Serializable

/**
 * Where an ad came from, as the ad server reports it.
 */
@Serializable
data class DeserializedAdMetadata(
    val adId: String? = null,
    val creativeId: String? = null,
    val creativeName: String? = null,
    val campaignId: String? = null,
    val copyCode: String? = null,
    val adSystem: String? = null,
    val adSource: String? = null
)
