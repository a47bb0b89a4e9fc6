/*
 * Records the start or completion of an ad break in a stream, with the break's id and its number
 * of ads. Shared stream fields go to StreamPayloadBase.
 */
package com.veltavo.android.events.payloads

import com.veltavo.android.events.payloads.base.StreamPayloadBase
import com.veltavo.android.events.payloads.enums.EventType
import com.veltavo.android.events.payloads.enums.PlaybackType
import com.veltavo.android.events.payloads.enums.StreamType
import com.google.gson.annotations.SerializedName

/**
 * An ad break of a stream started or ended.
 */
class AdBreakPayload(
    streamProviderSessionId: String,
    private var action: ActionType,
    contentPosition: Double,
    streamPosition: Double,
    playbackType: PlaybackType,
    videoId: String,
    streamType: StreamType,
    private val adBreakId: String?,
    private val adCount: Int
) : StreamPayloadBase(streamProviderSessionId, streamPosition, contentPosition, playbackType, Content(videoId, streamType)) {

    /**
     * Gson writes the SerializedName value rather than the constant, so START goes out as
     * adBreakStart.
     */
    enum class ActionType {
        @SerializedName("adBreakStart")
        START,

        @SerializedName("adBreakComplete")
        COMPLETE
    }

    /**
     * AD_BREAK covers the break as a whole, and each ad inside it is its own AD event.
     */
    override fun getType(): EventType = EventType.AD_BREAK
}
