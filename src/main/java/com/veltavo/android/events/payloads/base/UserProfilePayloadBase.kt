package com.veltavo.android.events.payloads.base

import com.veltavo.android.events.payloads.enums.EventType
import com.google.gson.annotations.SerializedName

/**
 * Base of the payloads for a change the viewer made to their profile.
 */
abstract class UserProfilePayloadBase(private var action: ActionType) : DiscoveryPayload() {

    /** Whether the setting was turned on or off. */
    enum class ActionType {
        @SerializedName("on")
        ON,

        @SerializedName("off")
        OFF
    }

    override fun getType(): EventType = EventType.USER_PROFILE
}
