package com.veltavo.adtech.core.modules.events

/**
 * The viewer clicked an ad, or its interactive overlay failed, while [playbackStatus] played.
 */
sealed class InteractiveAdEvent : ModuleEvent {
    abstract val timeline: TimelineUpdateEvent
    abstract val playbackStatus: PlaybackStatus

    data class Click(
        override val timeline: TimelineUpdateEvent,
        override val playbackStatus: PlaybackStatus
    ) : InteractiveAdEvent()

    data class Error(
        override val timeline: TimelineUpdateEvent,
        override val playbackStatus: PlaybackStatus,
        val exception: Exception
    ) : InteractiveAdEvent()
}
