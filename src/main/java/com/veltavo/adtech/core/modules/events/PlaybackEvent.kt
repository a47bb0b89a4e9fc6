package com.veltavo.adtech.core.modules.events

import com.veltavo.adtech.common.MediaPosition
import com.veltavo.adtech.core.models.PlayerErrorInfo

/**
 * What the player did, with where on the [timeline] it happened and what was playing there.
 */
sealed class PlaybackEvent : ModuleEvent, PlaybackStatusEvent {
    abstract val timeline: TimelineUpdateEvent

    /**
     * The stream is loaded and waits to start.
     */
    data class ContentLoaded(
        override val timeline: TimelineUpdateEvent,
        override val playbackStatus: PlaybackStatus
    ) : PlaybackEvent()

    /**
     * The player has buffered enough to play.
     */
    data class Ready(
        override val timeline: TimelineUpdateEvent,
        override val playbackStatus: PlaybackStatus
    ) : PlaybackEvent()

    /**
     * The player started or resumed playing.
     */
    data class Playing(
        override val timeline: TimelineUpdateEvent,
        override val playbackStatus: PlaybackStatus
    ) : PlaybackEvent()

    /**
     * The regular heartbeat while playing.
     */
    data class PlaybackUpdate(
        override val timeline: TimelineUpdateEvent,
        override val playbackStatus: PlaybackStatus
    ) : PlaybackEvent(), ProgressEvent {
        override val position: TimelineUpdateEvent get() = timeline
    }

    /**
     * The player reported [position] (stream time) outside the heartbeat.
     */
    data class PositionUpdate(
        override val timeline: TimelineUpdateEvent,
        override val playbackStatus: PlaybackStatus,
        val position: MediaPosition
    ) : PlaybackEvent()

    data class SeekStart(
        override val timeline: TimelineUpdateEvent,
        override val playbackStatus: PlaybackStatus
    ) : PlayerStateEvent()

    data class PlayerSeekedEvent(
        override val timeline: TimelineUpdateEvent,
        override val playbackStatus: PlaybackStatus
    ) : PlayerStateEvent()

    /**
     * The stream played to its end.
     */
    data class StreamComplete(
        override val timeline: TimelineUpdateEvent,
        override val playbackStatus: PlaybackStatus
    ) : PlaybackEvent()

    /**
     * The playback session is over.
     */
    data class PlaybackComplete(
        override val timeline: TimelineUpdateEvent,
        override val playbackStatus: PlaybackStatus
    ) : PlaybackEvent()

    data class PlayerError(
        override val timeline: TimelineUpdateEvent,
        override val playbackStatus: PlaybackStatus,
        val errorInfo: PlayerErrorInfo
    ) : PlaybackEvent()
}

/**
 * A change of the player's own state, which happens at [position].
 */
sealed class PlayerStateEvent : PlaybackEvent(), PlayerEvents, PositionEvent {
    override val position: TimelineUpdateEvent get() = timeline
}
