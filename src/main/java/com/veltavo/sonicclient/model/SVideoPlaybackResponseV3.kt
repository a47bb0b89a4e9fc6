/*
 * Pairs a video's playback with the video; either may be null.
 */
package com.veltavo.sonicclient.model

data class SVideoPlaybackResponseV3(
    val playback: SVideoPlaybackV3?,
    val video: SVideo?
)
