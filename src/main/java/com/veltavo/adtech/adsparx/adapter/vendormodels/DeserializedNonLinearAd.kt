package com.veltavo.adtech.adsparx.adapter.vendormodels

import kotlinx.serialization.Serializable

/**
 * An overlay ad, such as one shown over paused content.
 */
@Serializable
data class DeserializedNonLinearAd(
    val adMetadata: DeserializedAdMetadata? = null,
    val staticResources: List<DeserializedStaticResource>? = null,
    val creativeId: String? = null,
    val events: DeserializedLinearAd.Events = DeserializedLinearAd.Events(),
    val error: List<String>? = null
)
