/*
 * Records the firing of a stream's video-view beacon. Stream fields go to StreamPayloadBase, and
 * videoId and streamType are wrapped in a Content object.
 */
package com.veltavo.android.events.payloads

import com.veltavo.android.events.payloads.base.StreamPayloadBase
import com.veltavo.android.events.payloads.enums.EventType
import com.veltavo.android.events.payloads.enums.PlaybackType
import com.veltavo.android.events.payloads.enums.StreamType

/**
 * The video-view beacon of a stream was fired.
 */
class VideoViewBeaconPayload(
    streamProviderSessionId: String,
    contentPosition: Double,
    streamPosition: Double,
    playbackType: PlaybackType,
    videoId: String,
    streamType: StreamType,
    private val beaconUrl: String?
) : StreamPayloadBase(streamProviderSessionId, streamPosition, contentPosition, playbackType, Content(videoId, streamType)) {

    /**
     * This beacon kind is fixed here, not passed in, but Gson still writes it as a field.
     */
    private val beaconType = "videoView"

    /**
     * Typed BEACON like the ad beacons, and beaconType separates them.
     */
    override fun getType(): EventType = EventType.BEACON
}
