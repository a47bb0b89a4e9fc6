package com.veltavo.errors.recovery

import com.veltavo.exoplayer.ExoPlaybackController

/**
 * Asks the player for playback again, in the ways the recovery steps need.
 */
class PlaybackRequestHandler(private val exoPlayer: ExoPlaybackController) {
    /** Prepares the stream again where it stands and plays on. */
    fun resume() {
        exoPlayer.prepareOnly()
        exoPlayer.play()
    }

    /** Prepares the stream again and plays on a little past where it failed. */
    fun seekForward() = exoPlayer.prepareAndSeekForward()

    /** Loads the stream again on a new video surface and plays on. */
    fun reload() {
        exoPlayer.refreshVideoSurface()
        resume()
    }
}
