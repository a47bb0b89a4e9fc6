/*
 * Turns player-side LunaEvent values into coordinator events, each stamped with the media position
 * and PDT value the caller supplies. The public extension dispatches on the event subtype. Simple
 * cases are built inline, and richer ones go to private helpers that hold no state. The injected
 * enum mapper is used only to classify playback errors. A null result comes only from player
 * states that have no coordinator counterpart, so callers must drop nulls.
 */
package com.veltavo.adtech.core.adapters.luna.usecases

import com.veltavo.adtech.common.AnalyticsSettings
import com.veltavo.adtech.common.Duration
import com.veltavo.adtech.common.MediaPosition
import com.veltavo.adtech.common.PdtUtils
import com.veltavo.adtech.core.adapters.luna.PlayerEnumMapper
import com.veltavo.adtech.core.coordinator.events.CoordinatorEvent
import com.veltavo.adtech.core.coordinator.events.AdInteractionEvent
import com.veltavo.adtech.core.coordinator.events.PauseAdEvent
import com.veltavo.adtech.core.models.PlayerErrorInfo
import com.veltavo.videoplayer.common.core.FullscreenMode
import com.veltavo.videoplayer.common.core.PlayerState

internal class AdapterEventMapper(
    private val lunaPlayerToDomainExt: PlayerEnumMapper,
) : EventAdapter {

    /**
     * The when has no else branch, so it must cover every LunaEvent subtype, and adding a subtype
     * requires a new branch here. AdBreak passes its value as isStart, and VolumeChanged passes
     * its volume as isMuted.
     */
    override fun LunaEvent.toAdapterEvent(
        at: MediaPosition,
        timestamp: PdtUtils
    ): CoordinatorEvent? =
        when (this) {
            is LunaEvent.PlayerStateChanged -> playerStateEvent(this, at, timestamp)
            is LunaEvent.Progress -> progressEvent(this, at, timestamp)
            is LunaEvent.ClosedCaptionChanged -> closedCaptionEvent(this, at, timestamp)
            is LunaEvent.AdBreak -> CoordinatorEvent.AdBreakEvent(
                at,
                timestamp,
                isStart = value
            )

            is LunaEvent.FullscreenChanged -> fullscreenEvent(this, at, timestamp)
            is LunaEvent.VolumeChanged -> CoordinatorEvent.VolumeEvent(
                at,
                timestamp,
                isMuted = volume
            )

            is LunaEvent.QualityChanged -> qualityEvent(this, at, timestamp)
            is LunaEvent.PauseAd -> pauseAdEvent(this, at, timestamp)
            is LunaEvent.ContentStart -> CoordinatorEvent.ContentStartEvent(at, timestamp)
            is LunaEvent.Exit -> CoordinatorEvent.ExitEvent(at, timestamp)
            is LunaEvent.Click -> AdInteractionEvent.Click(at, timestamp)
            is LunaEvent.AdInteractiveError -> AdInteractionEvent.AdInteractiveError(
                at,
                timestamp,
                exception = exception
            )
        }

    /**
     * Completed becomes an ExitEvent, so a natural end reaches the coordinator the same way an
     * exit does. Any state not listed here, such as an idle state, yields null and is dropped.
     */
    private fun playerStateEvent(
        event: LunaEvent.PlayerStateChanged,
        at: MediaPosition,
        timestamp: PdtUtils
    ) = when (val state: PlayerState = event.state) {
        is PlayerState.Playing -> CoordinatorEvent.PlayingEvent(at, timestamp)
        is PlayerState.Paused -> CoordinatorEvent.PausedEvent(at, timestamp)
        is PlayerState.Buffering -> CoordinatorEvent.BufferingEvent(at, timestamp)
        is PlayerState.Loading -> CoordinatorEvent.LoadingEvent(at, timestamp)
        is PlayerState.Seeking -> CoordinatorEvent.SeekingEvent(at, timestamp)
        is PlayerState.Seeked -> CoordinatorEvent.SeekedEvent(at, timestamp)
        is PlayerState.Stopped -> CoordinatorEvent.StoppedEvent(at, timestamp)
        is PlayerState.Completed -> CoordinatorEvent.ExitEvent(at, timestamp)
        is PlayerState.PlaybackError -> {
            // The errorType comes from the mapper's extension, applied through with(...). The
            // details field is the runtime simple class name of the error type, and the code is
            // that type's own code.
            val errorInfo = PlayerErrorInfo(
                errorType = with(lunaPlayerToDomainExt) { state.playerErrorType.mapErrorType() },
                errorDetails = state.playerErrorType::class.java.simpleName,
                errorCode = state.playerErrorType.code,
                exception = state.exception
            )
            CoordinatorEvent.PlaybackErrorEvent(at, timestamp, errorInfo)
        }

        else -> null
    }

    /**
     * Only the playhead's duration is wrapped; the playhead's position reaches the event through
     * the at parameter.
     */
    private fun progressEvent(
        event: LunaEvent.Progress,
        at: MediaPosition,
        timestamp: PdtUtils
    ) = CoordinatorEvent.ProgressEvent(at, timestamp, Duration(event.playhead.duration))

    private fun closedCaptionEvent(
        event: LunaEvent.ClosedCaptionChanged,
        at: MediaPosition,
        timestamp: PdtUtils
    ) = CoordinatorEvent.ClosedCaptionEvent(at, timestamp, event.settings)

    /**
     * The flag is true only for FullscreenMode.Fullscreen; every other mode reports false.
     */
    private fun fullscreenEvent(
        event: LunaEvent.FullscreenChanged,
        at: MediaPosition,
        timestamp: PdtUtils
    ) = CoordinatorEvent.FullscreenChangedEvent(
        at,
        timestamp,
        event.mode is FullscreenMode.Fullscreen
    )

    /**
     * The quality's height and width are copied into AnalyticsSettings, and its name is passed
     * alongside them.
     */
    private fun qualityEvent(
        event: LunaEvent.QualityChanged,
        at: MediaPosition,
        timestamp: PdtUtils
    ) = event.quality
        .let {
            CoordinatorEvent.QualityChangedEvent(
                at,
                timestamp,
                AnalyticsSettings(height = it.height, width = it.width),
                it.name
            )
        }

    private fun pauseAdEvent(
        event: LunaEvent.PauseAd,
        at: MediaPosition,
        timestamp: PdtUtils
    ) = when {
        // An error takes priority over visibility: a PauseAd that carries an error becomes
        // PauseAdError even when visible is true, and event.error.error is wrapped in a new
        // Exception.
        event.error != null -> PauseAdEvent.PauseAdError(at, timestamp, Exception(event.error.error))
        // With no error present, the visible flag alone chooses between shown and hidden.
        event.visible -> PauseAdEvent.PauseAdShown(at, timestamp)
        else -> PauseAdEvent.PauseAdHidden(at, timestamp)
    }
}
