/*
 * Each control action is a singleton object, so a `when` over this sealed class has to cover every
 * one unless it has an else branch.
 */
package com.veltavo.videoplayer.common.events

/**
 * What the viewer did with the player controls.
 */
sealed class PlaybackEvent {
    object Play : PlaybackEvent()
    object Pause : PlaybackEvent()
    /**
     * PlayButton is a separate event from Play and Pause.
     */
    object PlayButton : PlaybackEvent()
    object FastForward : PlaybackEvent()
    object Rewind : PlaybackEvent()
    object SkipForward : PlaybackEvent()
    object SkipBack : PlaybackEvent()
    object Scrub : PlaybackEvent()
    object Fullscreen : PlaybackEvent()
    object SelectAudio : PlaybackEvent()
    object ClosedCaptionsOn : PlaybackEvent()
    object ClosedCaptionsOff : PlaybackEvent()
}
