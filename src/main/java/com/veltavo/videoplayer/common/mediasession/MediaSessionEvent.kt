package com.veltavo.videoplayer.common.mediasession

/**
 * A command that came in through the media session (a headset, the lock screen).
 */
sealed class MediaSessionEvent {
    object Play : MediaSessionEvent()
    object Pause : MediaSessionEvent()
    object Stop : MediaSessionEvent()
    object Rewind : MediaSessionEvent()
    object FastForward : MediaSessionEvent()
    data class SeekTo(val contentPosition: Long) : MediaSessionEvent()
}
