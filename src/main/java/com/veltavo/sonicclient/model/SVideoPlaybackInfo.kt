package com.veltavo.sonicclient.model

/**
 * A request for a video's playback (its streams).
 */
data class SVideoPlaybackInfo(
    val videoId: String,
    val deviceInfo: SDeviceInfo?,
    val sessionId: String?
) {
    companion object {
        fun getInstance(videoId: String, deviceInfo: SDeviceInfo?, sessionId: String?) =
            SVideoPlaybackInfo(videoId, deviceInfo, sessionId)
    }
}
