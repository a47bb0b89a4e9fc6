package com.veltavo.adtech.core.models

import com.veltavo.adtech.core.models.ads.AdBreak
import com.veltavo.adtech.core.models.ads.NonLinearAd

/**
 * What the playback service said about a stream's ads. With server-side beaconing the player
 * reports its position to [pingUrl], and the service calls the ads' beacons. [videoViewUrl] is
 * called once the content starts, unless the service counts the view itself. [pauseAds] are
 * shown over the paused content.
 */
data class PlaybackResponse(
    val streamProvider: StreamProvider,
    val streamProviderSessionId: String?,
    val adBreaks: List<AdBreak>,
    val pingUrl: String? = null,
    val videoViewUrl: String? = null,
    val pauseAds: List<NonLinearAd> = emptyList()
)
