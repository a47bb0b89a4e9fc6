/*
 * Records the start or completion of one ad inside a break: its creative, its index in the break
 * and its duration. Shared stream fields go to StreamPayloadBase.
 */
package com.veltavo.android.events.payloads

import com.veltavo.android.events.payloads.base.StreamPayloadBase
import com.veltavo.android.events.payloads.enums.EventType
import com.veltavo.android.events.payloads.enums.PlaybackType
import com.veltavo.android.events.payloads.enums.StreamType
import com.google.gson.annotations.SerializedName

/**
 * An ad of a break started or ended: its creative and place in the break.
 */
class AdPayload(
    streamProviderSessionId: String,
    private var action: ActionType,
    contentPosition: Double,
    streamPosition: Double,
    playbackType: PlaybackType,
    videoId: String,
    streamType: StreamType,
    private val creativeId: String?,
    private val adIndex: Int,
    private val adDuration: Double
) : StreamPayloadBase(streamProviderSessionId, streamPosition, contentPosition, playbackType, Content(videoId, streamType)) {

    /**
     * The JSON holds adStart or adComplete, not START or COMPLETE.
     */
    enum class ActionType {
        @SerializedName("adStart")
        START,

        @SerializedName("adComplete")
        COMPLETE
    }

    /**
     * Typed AD, not AD_BREAK, so each ad and its break are sent as separate events.
     */
    override fun getType(): EventType = EventType.AD
}
