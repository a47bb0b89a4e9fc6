package com.veltavo.adtech.adsparx.adapter.vendormodels

import kotlinx.serialization.Serializable

/**
 * An ad break; [timeOffset] is its start in stream time and [duration] its length, both in
 * milliseconds. [position] is "pre", "mid" or "post".
 */
@Serializable
data class DeserializedAdBreak(
    val id: String? = null,
    val breakId: String? = null,
    val position: String = "mid",
    val timeOffset: Long = 0,
    val duration: Long = 0,
    val ads: List<DeserializedLinearAd> = emptyList(),
    val events: Events = Events()
) {
    @Serializable
    data class Events(
        val impressions: List<String>? = null,
        val complete: List<String>? = null
    )
}
