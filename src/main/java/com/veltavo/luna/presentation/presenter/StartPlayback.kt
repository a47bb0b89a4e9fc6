package com.veltavo.luna.presentation.presenter

import com.veltavo.luna.data.models.Video
import com.veltavo.luna.presentation.VideoContainerView

/** Plays [video] in this container; it starts at once when [autoPlay]. */
fun VideoContainerView.startPlayback(video: Video, autoPlay: Boolean) {
    onVideoReady(video, autoPlay, false)
}
