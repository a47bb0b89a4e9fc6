package com.veltavo.android.events.payloads.enums

import com.google.gson.annotations.SerializedName

/**
 * How playback was started: by the viewer, or from the end card of the previous video.
 */
enum class PlaybackType {
    @SerializedName("userInitiated") USER_INITIATED,
    @SerializedName("endCard") END_CARD
}
