/*
 * Records a player control the viewer used on a video. action and videoId are required. The other
 * fields are public vars that stay null, and are left out of the JSON, until the caller sets them.
 */
package com.veltavo.android.events.payloads

import com.veltavo.android.events.payloads.base.DiscoveryPayload
import com.veltavo.android.events.payloads.enums.CastType
import com.veltavo.android.events.payloads.enums.EventType
import com.veltavo.android.events.payloads.enums.PlaybackType
import com.veltavo.android.events.payloads.enums.StreamType
import com.google.gson.annotations.SerializedName

/**
 * A control of the player the viewer used, on the video it plays.
 */
class VideoPlayerPayload(
    var action: ActionType,
    var videoId: String
) : DiscoveryPayload() {

    /**
     * Gson writes the camelCase SerializedName values, so PAUSE_CLICK goes out as "pauseClick".
     */
    enum class ActionType {
        @SerializedName("startClick")
        START_CLICK,

        @SerializedName("pauseClick")
        PAUSE_CLICK,

        @SerializedName("castSuccess")
        CAST_SUCCESS
    }

    /**
     * castType and the four fields below it are optional and set one by one after construction.
     */
    var castType: CastType? = null
    var playbackType: PlaybackType? = null
    var streamType: StreamType? = null
    var screenName: String? = null
    var screenURI: String? = null

    /**
     * The type is VIDEO_PLAYER for every action.
     */
    override fun getType(): EventType = EventType.VIDEO_PLAYER
}
