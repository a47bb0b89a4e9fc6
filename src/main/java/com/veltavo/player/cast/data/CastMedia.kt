package com.veltavo.player.cast.data

import com.veltavo.player.cast.ads.CastAd

/**
 * What a cast session starts with: the ad breaks of the stream and the receiver's custom data.
 */
data class CastMedia(
    val ads: List<CastAd> = emptyList(),
    val customData: Map<String, String> = emptyMap()
)
