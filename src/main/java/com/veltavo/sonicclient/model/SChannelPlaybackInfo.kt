/*
 * Declares the body of a channel playback request, which is written as plain JSON since it is not
 * a registered resource type.
 */
package com.veltavo.sonicclient.model

/**
 * A request for a live channel's playback.
 */
data class SChannelPlaybackInfo(
    val channelId: String,
    val deviceInfo: SDeviceInfo?,
    val sessionId: String?
) {
    /**
     * getInstance builds the same object as calling the constructor with the same arguments.
     */
    companion object {
        fun getInstance(channelId: String, deviceInfo: SDeviceInfo?, sessionId: String?) =
            SChannelPlaybackInfo(channelId, deviceInfo, sessionId)
    }
}
