package com.veltavo.android.events.payloads

import com.veltavo.android.events.payloads.base.DiscoveryPayload
import com.veltavo.android.events.payloads.enums.EventType
import com.veltavo.android.events.payloads.enums.StreamType
import com.google.gson.annotations.SerializedName

/**
 * The Amazon A9 ad-bid data of a video was sent to or acknowledged by the ad server.
 */
class AmazonA9Payload(
    private var action: ActionType,
    private val videoId: String,
    private val data: String,
    private val streamType: StreamType
) : DiscoveryPayload() {

    enum class ActionType {
        @SerializedName("sent")
        SENT,

        @SerializedName("acknowledged")
        ACKNOWLEDGED
    }

    override fun getType(): EventType = EventType.BEACON
}
