package com.veltavo.adtech.core.adapters.playbackservice

import com.veltavo.adtech.adsparx.adapter.vendormodels.AdModelMapper
import com.veltavo.adtech.adsparx.adapter.vendormodels.DeserializedLiveResponse
import com.veltavo.adtech.core.models.PlaybackResponse
import com.veltavo.adtech.core.models.StreamProvider
import kotlinx.serialization.json.Json

private val json = Json { ignoreUnknownKeys = true }

/**
 * Reads the playback service's answer about a stream's stitched ads, which the player hands over
 * as the media item's SSAI info: its breaks, overlay ads and beaconing addresses. Throws on text
 * that is no such answer.
 */
fun parsePlaybackResponse(ssaiInfo: String, provider: StreamProvider): PlaybackResponse {
    val response = json.decodeFromString(DeserializedLiveResponse.serializer(), ssaiInfo)
    val mapper = AdModelMapper()
    return PlaybackResponse(
        streamProvider = provider,
        streamProviderSessionId = response.streamProviderSessionId,
        adBreaks = response.breaks.map { mapper.toAdBreak(it) },
        pingUrl = response.pingUrl,
        videoViewUrl = response.videoViewUrl,
        pauseAds = response.nonLinearAds.map { mapper.toNonLinearAd(it) }
    )
}
