package com.veltavo.adtech.core.modules.events

/**
 * Changes of the player's state.
 */
interface PlayerEvents : PositionEvent {
    data class Pause(
        override val timeline: TimelineUpdateEvent,
        override val playbackStatus: PlaybackStatus
    ) : PlayerStateEvent()

    data class Resume(
        override val timeline: TimelineUpdateEvent,
        override val playbackStatus: PlaybackStatus
    ) : PlayerStateEvent()

    data class BufferStart(
        override val timeline: TimelineUpdateEvent,
        override val playbackStatus: PlaybackStatus
    ) : PlayerStateEvent()

    data class BufferStop(
        override val timeline: TimelineUpdateEvent,
        override val playbackStatus: PlaybackStatus
    ) : PlayerStateEvent()

    /**
     * The player stopped and holds no stream.
     */
    data class Idle(
        override val timeline: TimelineUpdateEvent,
        override val playbackStatus: PlaybackStatus
    ) : PlayerStateEvent()

    /**
     * The player stopped for good: the viewer left or playback completed.
     */
    data class Stop(
        override val timeline: TimelineUpdateEvent,
        override val playbackStatus: PlaybackStatus
    ) : PlayerStateEvent()

    /**
     * Playback moved into another stretch of content or another ad.
     */
    data class StatusChange(
        override val timeline: TimelineUpdateEvent,
        override val playbackStatus: PlaybackStatus
    ) : PlayerStateEvent()
}
