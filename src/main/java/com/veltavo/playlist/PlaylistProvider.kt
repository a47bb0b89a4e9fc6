package com.veltavo.playlist

import com.veltavo.videoplayer.VideoPlayer
import com.veltavo.videoplayer.common.core.PlaybackType

/**
 * Moves the player on through its playlist.
 */
class PlaylistProvider(private val player: VideoPlayer) {

    /**
     * Plays the next item; automatic moves count as continuous play. Returns false at the end.
     */
    fun playNext(automatic: Boolean): Boolean =
        player.playNext(if (automatic) PlaybackType.CONTINUOUS else PlaybackType.USER)
}
