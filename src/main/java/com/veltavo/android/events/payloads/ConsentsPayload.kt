package com.veltavo.android.events.payloads

import com.veltavo.android.events.payloads.base.DiscoveryPayload
import com.veltavo.android.events.payloads.enums.EventType
import com.veltavo.android.events.payloads.interfaces.IConsent
import com.google.gson.annotations.SerializedName

/**
 * The viewer's consents, set or changed. The event manager sends them with every later event.
 */
class ConsentsPayload(
    private var action: ActionType,
    consents: List<IConsent>
) : DiscoveryPayload() {

    enum class ActionType {
        @SerializedName("set")
        SET
    }

    val consentDetails: List<IConsent> = consents

    override fun getType(): EventType = EventType.CONSENTS
}
