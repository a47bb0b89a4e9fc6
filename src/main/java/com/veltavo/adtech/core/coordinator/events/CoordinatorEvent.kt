package com.veltavo.adtech.core.coordinator.events

import com.veltavo.adtech.common.AnalyticsSettings
import com.veltavo.adtech.common.Duration
import com.veltavo.adtech.common.MediaPosition
import com.veltavo.adtech.common.PdtUtils
import com.veltavo.adtech.core.models.AdMetadata
import com.veltavo.adtech.core.models.PlayerErrorInfo

/**
 * What the player adapter tells the coordinator. Player events carry the stream position the
 * player was at and its program date time.
 */
abstract class CoordinatorEvent {
    data class PlayingEvent(override val position: MediaPosition, override val pdt: PdtUtils) :
        CoordinatorEvent(), PositionedEvent

    data class PausedEvent(override val position: MediaPosition, override val pdt: PdtUtils) :
        CoordinatorEvent(), PositionedEvent

    data class BufferingEvent(override val position: MediaPosition, override val pdt: PdtUtils) :
        CoordinatorEvent(), PositionedEvent

    data class LoadingEvent(override val position: MediaPosition, override val pdt: PdtUtils) :
        CoordinatorEvent(), PositionedEvent

    data class SeekingEvent(override val position: MediaPosition, override val pdt: PdtUtils) :
        CoordinatorEvent(), PositionedEvent

    data class SeekedEvent(override val position: MediaPosition, override val pdt: PdtUtils) :
        CoordinatorEvent(), PositionedEvent

    data class StoppedEvent(override val position: MediaPosition, override val pdt: PdtUtils) :
        CoordinatorEvent(), PositionedEvent

    /**
     * The viewer left the playback, or it completed.
     */
    data class ExitEvent(override val position: MediaPosition, override val pdt: PdtUtils) :
        CoordinatorEvent(), PositionedEvent

    data class ContentStartEvent(override val position: MediaPosition, override val pdt: PdtUtils) :
        CoordinatorEvent(), PositionedEvent

    data class PlaybackErrorEvent(
        override val position: MediaPosition,
        override val pdt: PdtUtils,
        val errorInfo: PlayerErrorInfo
    ) : CoordinatorEvent(), PositionedEvent

    /**
     * The heartbeat; [duration] is the stream's length as the player knows it.
     */
    data class ProgressEvent(
        override val position: MediaPosition,
        override val pdt: PdtUtils,
        val duration: Duration
    ) : CoordinatorEvent(), PositionedEvent

    data class ClosedCaptionEvent(
        override val position: MediaPosition,
        override val pdt: PdtUtils,
        val settings: AdMetadata
    ) : CoordinatorEvent(), PositionedEvent

    /**
     * The player entered ([isStart]) or left an ad break it plays itself.
     */
    data class AdBreakEvent(
        override val position: MediaPosition,
        override val pdt: PdtUtils,
        val isStart: Boolean
    ) : CoordinatorEvent(), PositionedEvent

    data class FullscreenChangedEvent(
        override val position: MediaPosition,
        override val pdt: PdtUtils,
        val isFullscreen: Boolean
    ) : CoordinatorEvent(), PositionedEvent

    data class VolumeEvent(
        override val position: MediaPosition,
        override val pdt: PdtUtils,
        val isMuted: Boolean
    ) : CoordinatorEvent(), PositionedEvent

    data class QualityChangedEvent(
        override val position: MediaPosition,
        override val pdt: PdtUtils,
        val resolution: AnalyticsSettings,
        val name: String?
    ) : CoordinatorEvent(), PositionedEvent
}
