package com.veltavo.luna.presentation.presenter

import com.veltavo.luna.presentation.VideoContainerView

/**
 * The player settings of pages that play a playlist.
 */
object PlayerSetup {
    /** The container fetches the video after each one, so the playlist plays on. */
    fun VideoContainerView.configure() {
        autoFetchNextVideo = true
    }
}
