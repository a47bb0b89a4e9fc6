/*
 * Kind of stream; Gson writes it as "vod" or "channel".
 */
package com.veltavo.android.events.payloads.enums

import com.google.gson.annotations.SerializedName

enum class StreamType {
    @SerializedName("vod") VOD,
    @SerializedName("channel") CHANNEL
}
