package com.veltavo.android.events.payloads

import com.veltavo.android.events.payloads.base.UserProfilePayloadBase
import com.google.gson.annotations.SerializedName

/**
 * The profile changes the events API knows.
 */
object UserProfilePayload {

    /**
     * Content added to (ON) or removed from (OFF) the viewer's My List.
     */
    class MyList(
        action: ActionType,
        private val contentId: String,
        private val contentName: String,
        private val contentType: String,
        private val assetLevel: AssetLevel
    ) : UserProfilePayloadBase(action) {
        private val setting = "myList"

        enum class AssetLevel {
            @SerializedName("video")
            VIDEO,

            @SerializedName("show")
            SHOW
        }
    }
}
