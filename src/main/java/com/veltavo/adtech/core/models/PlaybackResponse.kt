package com.veltavo.adtech.core.models

import com.veltavo.adtech.core.models.ads.AdBreak

/**
 * What the playback service said about a stream's ads. With server-side beaconing the player
 * reports its position to [pingUrl], and the service calls the ads' beacons.
 */
data class PlaybackResponse(
    val streamProvider: StreamProvider,
    val streamProviderSessionId: String?,
    val adBreaks: List<AdBreak>,
    val pingUrl: String? = null
)
