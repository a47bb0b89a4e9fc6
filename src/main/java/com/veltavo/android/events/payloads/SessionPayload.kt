package com.veltavo.android.events.payloads

import com.veltavo.android.events.payloads.base.DiscoveryPayload
import com.veltavo.android.events.payloads.enums.EventType
import com.google.gson.annotations.SerializedName

/**
 * The app session's lifecycle: started (cold, or the first launch ever), resumed, stopped.
 */
sealed class SessionPayload(private val action: String) : DiscoveryPayload() {

    override fun getType(): EventType = EventType.SESSION

    /**
     * [startDuration] is how long the start took, in ms.
     */
    class Start(private val startType: StartType, private val startDuration: Int) : SessionPayload("start") {
        enum class StartType {
            @SerializedName("first")
            FIRST,

            @SerializedName("cold")
            COLD
        }
    }

    class Resume : SessionPayload("resume")

    class Stop : SessionPayload("stop")
}
