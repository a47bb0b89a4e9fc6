package com.veltavo.adtech.core.modules.events

/**
 * An event that knows what was playing when it happened.
 */
interface PlaybackStatusEvent {
    val playbackStatus: PlaybackStatus
}
