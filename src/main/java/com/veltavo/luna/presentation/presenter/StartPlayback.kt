package com.veltavo.luna.presentation.presenter

import com.veltavo.luna.data.models.ContentItem4
import com.veltavo.luna.presentation.VideoContainerView

/** Plays [video] in this container; it starts at once when [autoPlay]. */
fun VideoContainerView.startPlayback(video: ContentItem4, autoPlay: Boolean) {
    onVideoReady(video, autoPlay, false)
}
