package com.veltavo.adtech.eventstream.module.observables

/**
 * The state of the playback of an ad break.
 */
sealed class PlaybackMode {
    object Initial : PlaybackMode()
    object Playing : PlaybackMode()
    object Paused : PlaybackMode()
    object Buffering : PlaybackMode()
    object Stopped : PlaybackMode()
}
