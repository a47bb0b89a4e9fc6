package com.veltavo.android.events.payloads.enums

import com.google.gson.annotations.SerializedName

/**
 * Whether the viewer can play the content as they are signed in.
 */
enum class AccessType {
    @SerializedName("accessible") ACCESSIBLE,
    @SerializedName("locked") LOCKED
}
