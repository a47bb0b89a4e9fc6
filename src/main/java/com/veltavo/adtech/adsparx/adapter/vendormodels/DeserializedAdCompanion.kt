package com.veltavo.adtech.adsparx.adapter.vendormodels

import kotlinx.serialization.Serializable

/**
 * An interactive companion of an ad; [apiFramework] names the vendor that renders it.
 */
@Serializable
data class DeserializedAdCompanion(
    val apiFramework: String? = null,
    val staticResources: List<DeserializedStaticResource>? = null
)
