package com.veltavo.adtech.adsparx.adapter.vendormodels

import kotlinx.serialization.Serializable

/**
 * The ad server's answer about a stream: its ad breaks and overlay ads, with the stream's session
 * and beaconing addresses.
 */
@Serializable
data class DeserializedLiveResponse(
    val breaks: List<DeserializedAdBreak> = emptyList(),
    val nonLinearAds: List<DeserializedNonLinearAd> = emptyList(),
    val streamProviderSessionId: String? = null,
    val pingUrl: String? = null,
    val videoViewUrl: String? = null
)
