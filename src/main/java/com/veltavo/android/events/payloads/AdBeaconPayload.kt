/*
 * Records one fired ad beacon with the stream fields kept by StreamPayloadBase. videoId and
 * streamType are wrapped in a Content object for the base.
 */
package com.veltavo.android.events.payloads

import com.veltavo.android.events.payloads.base.StreamPayloadBase
import com.veltavo.android.events.payloads.enums.EventType
import com.veltavo.android.events.payloads.enums.PlaybackType
import com.veltavo.android.events.payloads.enums.StreamType

/**
 * A tracking beacon of an ad was fired: its kind (e.g. "impression", "firstQuartile") and address.
 */
class AdBeaconPayload(
    streamProviderSessionId: String,
    contentPosition: Double,
    streamPosition: Double,
    playbackType: PlaybackType,
    videoId: String,
    streamType: StreamType,
    private val beaconType: String,
    private val beaconUrl: String?,
    private val creativeId: String?
) : StreamPayloadBase(streamProviderSessionId, streamPosition, contentPosition, playbackType, Content(videoId, streamType)) {

    /**
     * Shares BEACON with the ad-break and video-view beacon payloads, and beaconType tells this
     * kind apart.
     */
    override fun getType(): EventType = EventType.BEACON
}
