package com.veltavo.playlist

/**
 * Moves playback along a playlist.
 */
interface PlaylistProvider {
    /**
     * Loads the next item of the playlist, playing it at once when [autoPlay].
     */
    fun playNext(autoPlay: Boolean)
}
