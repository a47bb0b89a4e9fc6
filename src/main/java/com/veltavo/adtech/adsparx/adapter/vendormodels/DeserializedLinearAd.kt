/*
 * Decodes one linear ad of a break with kotlinx.serialization; every field has a default, so
 * absent keys give null or a zero duration instead of failing. Its Events class also holds the
 * tracking lists of DeserializedNonLinearAd.
 */
package com.veltavo.adtech.adsparx.adapter.vendormodels

import kotlinx.serialization.Serializable

/**
 * An ad of a break; [duration] in milliseconds.
 */
@Serializable
data class DeserializedLinearAd(
    val id: String? = null,
    val adMetadata: DeserializedAdMetadata? = null,
    val creativeId: String? = null,
    val error: List<String>? = null,
    val events: Events? = null,
    val companions: List<DeserializedAdCompanion>? = null,
    val clickThrough: String? = null,
    val videoId: String? = null,
    val duration: Long = 0,
    val title: String? = null,
    val type: String? = null,
    val adVerifications: List<DeserializedAdVerification>? = null
) {
    /**
     * Beacon address lists, one per tracking moment; null when the server sends none.
     */
    @Serializable
    data class Events(
        val impressions: List<String>? = null,
        val firstQuartiles: List<String>? = null,
        val midpoints: List<String>? = null,
        val thirdQuartiles: List<String>? = null,
        val completes: List<String>? = null,
        val clickTrackings: List<String>? = null
    )
}
