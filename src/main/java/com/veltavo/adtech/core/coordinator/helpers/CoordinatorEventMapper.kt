/*
 * Converts one positioned coordinator event, together with the current stream state, into the
 * ModuleEvent that modules receive. A StreamPositionEvent and a PlayerEventBase are built once
 * from the stream state and shared by every branch. The when then picks a PlayerEvents subtype by
 * the event's runtime type and adds any fields specific to that event. Only the playhead update
 * branch reads timelineInfo: it uses it to work out a timeline position and a playback status.
 * Event types without a branch fall back to a plain PlayerTimelineEvent.
 */
package com.veltavo.adtech.core.coordinator.helpers

import com.veltavo.adtech.common.PositionCalculator
import com.veltavo.adtech.common.PositionSnapshot
import com.veltavo.adtech.core.coordinator.events.CoordinatorEvent
import com.veltavo.adtech.core.coordinator.events.PositionedEvent
import com.veltavo.adtech.core.models.TimelinePositionUtils
import com.veltavo.adtech.core.models.timeline.TimelineInfo
import com.veltavo.adtech.core.modules.events.CoordinatorEventData
import com.veltavo.adtech.core.modules.events.ModuleEvent
import com.veltavo.adtech.core.modules.events.PlayerEventBase
import com.veltavo.adtech.core.modules.events.PlayerEvents
import com.veltavo.adtech.core.modules.events.StreamPositionEvent

/**
 * Declares no fields, so each result depends only on the call's arguments and on the helpers it
 * calls.
 */
internal object CoordinatorEventMapper {

    /**
     * Adding a new CoordinatorEvent type needs a branch in the when below. Without one, the event
     * is still mapped, but silently, as a PlayerTimelineEvent with no fields of its own.
     */
    @Suppress("ComplexMethod", "LongMethod", "MaxLineLength", "LongParameterList")
    @JvmStatic
    fun toCoordinatorEvent(
        playerEvent: PositionedEvent,
        streamState: StreamState,
        timelineInfo: TimelineInfo,
        coordinatorEventData: CoordinatorEventData
    ): ModuleEvent {

        // The position is copied from streamState.streamPosition as it is. When a
        // RelativeStreamState is passed in, this holds a segment-relative value rather than
        // absolute stream time, as that class's own comment warns.
        val streamPositionEvent = StreamPositionEvent(
            streamState = streamState,
            streamPosition = streamState.streamPosition
        )

        // Every field comes straight from streamState, with small renames such as isFullScreen to
        // isFullscreen and closedCaptions to closedCaption.
        val baseEvent = PlayerEventBase(
            coordinatorEventData = coordinatorEventData,
            isFullscreen = streamState.isFullScreen,
            closedCaption = streamState.closedCaptions,
            audioLanguage = streamState.audioLanguage,
            videoResolution = streamState.videoResolution
        )

        // The branches fall into four groups. Playing, Paused, Seeked, SeekStarted, both buffering
        // events, Completed and the fallback add timelineContext. Stopped, Muted, Unmuted and
        // Interrupted carry only the base and position. Cast, resolution and ad events copy their
        // own payloads, and AdBreakReached reads the position property directly. PlayheadUpdated
        // builds a position snapshot on the spot from the state's pdt and streamPosition with a
        // null contentContextId, and it sets contentPlayheadSeconds to null.
        return when (playerEvent) {
            is CoordinatorEvent.Playing -> PlayerEvents.PlayerPlayingEvent(
                baseEvent = baseEvent,
                streamPositionEvent = streamPositionEvent,
                timelineContext = streamState.timelineContext
            )

            is CoordinatorEvent.Paused -> PlayerEvents.PlayerPausedEvent(
                baseEvent = baseEvent,
                streamPositionEvent = streamPositionEvent,
                timelineContext = streamState.timelineContext
            )

            is CoordinatorEvent.Seeked -> PlayerEvents.PlayerSeekedEvent(
                baseEvent = baseEvent,
                streamPositionEvent = streamPositionEvent,
                timelineContext = streamState.timelineContext
            )

            is CoordinatorEvent.SeekStarted -> PlayerEvents.PlayerSeekStartedEvent(
                baseEvent = baseEvent,
                streamPositionEvent = streamPositionEvent,
                timelineContext = streamState.timelineContext
            )

            is CoordinatorEvent.BufferingStarted -> PlayerEvents.PlayerBufferingStartedEvent(
                baseEvent = baseEvent,
                streamPositionEvent = streamPositionEvent,
                timelineContext = streamState.timelineContext
            )

            is CoordinatorEvent.BufferingEnded -> PlayerEvents.PlayerBufferingEndedEvent(
                baseEvent = baseEvent,
                streamPositionEvent = streamPositionEvent,
                timelineContext = streamState.timelineContext
            )

            is CoordinatorEvent.PlayheadUpdated -> PlayerEvents.PlayerPlayheadUpdatedEvent(
                baseEvent = baseEvent,
                streamPositionEvent = streamPositionEvent,
                mediaPosition = playerEvent.mediaPosition(),
                // we are creating position snapshot on the fly.
                playerPosition = PositionCalculator.calculate(
                    mediaPosition = playerEvent.mediaPosition(),
                    positionSnapshot = PositionSnapshot(
                        pdt = streamPositionEvent.streamState.pdt,
                        streamPosition = streamPositionEvent.streamState.streamPosition,
                        contentContextId = null
                    )
                ),
                timelinePosition = TimelinePositionUtils.timelinePositionOf(
                    playerEvent.mediaPosition(), timelineInfo.segments()
                ),
                playbackStatus = PlaybackStateFactory.create(
                    playerEvent.mediaPosition(), timelineInfo
                ),
                canFastForward = playerEvent.canFastForward(),
                contentPlayheadSeconds = null
            )

            is CoordinatorEvent.Completed -> PlayerEvents.PlayerCompletedEvent(
                baseEvent = baseEvent,
                streamPositionEvent = streamPositionEvent,
                timelineContext = streamState.timelineContext
            )

            is CoordinatorEvent.CastAvailabilityChanged -> PlayerEvents.PlayerCastAvailabilityChangedEvent(
                baseEvent = baseEvent,
                streamPositionEvent = streamPositionEvent,
                canCast = playerEvent.canCast()
            )

            is CoordinatorEvent.Stopped -> PlayerEvents.PlayerStoppedEvent(
                baseEvent = baseEvent,
                streamPositionEvent = streamPositionEvent
            )

            is CoordinatorEvent.Muted -> PlayerEvents.PlayerMutedEvent(
                baseEvent = baseEvent,
                streamPositionEvent = streamPositionEvent
            )

            is CoordinatorEvent.Unmuted -> PlayerEvents.PlayerUnmutedEvent(
                baseEvent = baseEvent,
                streamPositionEvent = streamPositionEvent
            )

            is CoordinatorEvent.ResolutionChanged -> PlayerEvents.PlayerResolutionChangedEvent(
                baseEvent = baseEvent,
                streamPositionEvent = streamPositionEvent,
                resolution = playerEvent.resolution(),
                bitrate = playerEvent.bitrate()
            )

            is CoordinatorEvent.AdPositionChanged -> PlayerEvents.PlayerAdPositionChangedEvent(
                baseEvent = baseEvent,
                streamPositionEvent = streamPositionEvent,
                adPosition = playerEvent.adPosition()
            )

            is CoordinatorEvent.AdBreakReached -> PlayerEvents.PlayerAdBreakReachedEvent(
                baseEvent = baseEvent,
                streamPositionEvent = streamPositionEvent,
                adPosition = playerEvent.position,
                adBreak = playerEvent.adBreak()
            )

            is CoordinatorEvent.Interrupted -> PlayerEvents.PlayerInterruptedEvent(
                baseEvent = baseEvent,
                streamPositionEvent = streamPositionEvent
            )

            else -> PlayerEvents.PlayerTimelineEvent(
                baseEvent = baseEvent,
                streamPositionEvent = streamPositionEvent,
                timelineContext = streamState.timelineContext
            )
        }
    }
}
