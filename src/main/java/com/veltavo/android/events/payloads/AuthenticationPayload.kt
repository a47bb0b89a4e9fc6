package com.veltavo.android.events.payloads

import com.veltavo.android.events.payloads.base.DiscoveryPayload
import com.veltavo.android.events.payloads.enums.EventType
import com.google.gson.annotations.SerializedName

/**
 * A sign-in or sign-out with a TV provider ([affiliateId]), from the screen it happened on.
 */
class AuthenticationPayload(
    var action: ActionType
) : DiscoveryPayload() {

    enum class ActionType {
        @SerializedName("login")
        LOGIN,

        @SerializedName("logout")
        LOGOUT,

        @SerializedName("forcedLogout")
        FORCED_LOGOUT
    }

    var affiliateId: String? = null
    var screenName: String? = null
    var screenURI: String? = null

    override fun getType(): EventType = EventType.AUTHENTICATION
}
