package com.veltavo.adtech.adsparx.adapter.vendormodels

import kotlinx.serialization.Serializable

/**
 * A creative file of a companion or overlay ad.
 */
@Serializable
data class DeserializedStaticResource(
    val creativeType: String? = null,
    val url: String? = null
)
