/*
 * Each constant maps through @SerializedName to the camelCase string Gson writes, so the value
 * sent comes from the annotation, not from the constant name.
 */
package com.veltavo.android.events.payloads.enums

import com.google.gson.annotations.SerializedName

/**
 * The event's "type" as the events API reads it.
 */
enum class EventType {
    @SerializedName("ad") AD,
    @SerializedName("adBreak") AD_BREAK,
    @SerializedName("authentication") AUTHENTICATION,
    @SerializedName("beacon") BEACON,
    @SerializedName("browse") BROWSE,
    @SerializedName("chapter") CHAPTER,
    @SerializedName("consents") CONSENTS,
    @SerializedName("download") DOWNLOAD,
    @SerializedName("error") ERROR,
    @SerializedName("interaction") INTERACTION,
    @SerializedName("playback") PLAYBACK,
    @SerializedName("search") SEARCH,
    @SerializedName("session") SESSION,
    /**
     * The value sent is "userProfile" in camel case, while the constant uses an underscore.
     */
    @SerializedName("userProfile") USER_PROFILE,
    @SerializedName("videoPlayer") VIDEO_PLAYER
}
