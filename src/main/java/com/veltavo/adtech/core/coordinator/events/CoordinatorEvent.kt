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
    data class PlayingEvent(val position: MediaPosition, val pdt: PdtUtils) :
        CoordinatorEvent()

    data class PausedEvent(val position: MediaPosition, val pdt: PdtUtils) :
        CoordinatorEvent()

    data class BufferingEvent(val position: MediaPosition, val pdt: PdtUtils) :
        CoordinatorEvent()

    data class LoadingEvent(val position: MediaPosition, val pdt: PdtUtils) :
        CoordinatorEvent()

    data class SeekingEvent(val position: MediaPosition, val pdt: PdtUtils) :
        CoordinatorEvent()

    data class SeekedEvent(val position: MediaPosition, val pdt: PdtUtils) :
        CoordinatorEvent()

    data class StoppedEvent(val position: MediaPosition, val pdt: PdtUtils) :
        CoordinatorEvent()

    /**
     * The viewer left the playback, or it completed.
     */
    data class ExitEvent(val position: MediaPosition, val pdt: PdtUtils) :
        CoordinatorEvent()

    data class ContentStartEvent(val position: MediaPosition, val pdt: PdtUtils) :
        CoordinatorEvent()

    data class PlaybackErrorEvent(
        val position: MediaPosition,
        val pdt: PdtUtils,
        val errorInfo: PlayerErrorInfo
    ) : CoordinatorEvent()

    /**
     * The heartbeat; [duration] is the stream's length as the player knows it.
     */
    data class ProgressEvent(
        val position: MediaPosition,
        val pdt: PdtUtils,
        val duration: Duration
    ) : CoordinatorEvent()

    data class ClosedCaptionEvent(
        val position: MediaPosition,
        val pdt: PdtUtils,
        val settings: AdMetadata
    ) : CoordinatorEvent()

    /**
     * The player entered ([isStart]) or left an ad break it plays itself.
     */
    data class AdBreakEvent(
        val position: MediaPosition,
        val pdt: PdtUtils,
        val isStart: Boolean
    ) : CoordinatorEvent()

    data class FullscreenChangedEvent(
        val position: MediaPosition,
        val pdt: PdtUtils,
        val isFullscreen: Boolean
    ) : CoordinatorEvent()

    data class VolumeEvent(
        val position: MediaPosition,
        val pdt: PdtUtils,
        val isMuted: Boolean
    ) : CoordinatorEvent()

    data class QualityChangedEvent(
        val position: MediaPosition,
        val pdt: PdtUtils,
        val resolution: AnalyticsSettings,
        val name: String?
    ) : CoordinatorEvent()
}
