package com.veltavo.luna.presentation.presenter

import com.veltavo.luna.data.models.Video

/**
 * What the video container tells its presenter about the player.
 */
interface VideoContainerCallbacks {
    fun onVideoReady(video: Video, forcePlay: Boolean, resumeFromInitialOrientation: Boolean)

    fun onPlaybackEvent(type: String?, initiator: Boolean)
}
