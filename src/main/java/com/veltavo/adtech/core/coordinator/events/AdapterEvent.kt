package com.veltavo.adtech.core.coordinator.events

import com.veltavo.adtech.common.MediaPosition
import com.veltavo.adtech.common.PdtUtils
import com.veltavo.adtech.core.models.Initiator
import com.veltavo.adtech.core.models.PlaybackResponse
import com.veltavo.adtech.core.models.ProgramMetadata
import com.veltavo.adtech.core.models.Session
import com.veltavo.adtech.core.models.StreamProvider
import com.veltavo.adtech.core.models.StreamType
import com.veltavo.adtech.core.models.TransitionType
import com.veltavo.adtech.openmeasurement.module.Obstruction

/**
 * What the player adapter tells the coordinator about the session and its stream, beside the
 * player's own events.
 */
sealed class AdapterEvent : CoordinatorEvent() {
    /**
     * The app's metadata for a new session.
     */
    data class SessionStartedEvent(val session: Session) : AdapterEvent()

    data class PlayRequest(
        val hasPreviousPlay: Boolean,
        val videoId: String,
        val playbackSessionId: String
    ) : AdapterEvent()

    data class StreamRequest(
        val hasPreviousPlay: Boolean,
        val videoId: String,
        val playbackSessionId: String
    ) : AdapterEvent()

    /**
     * The media item is loaded; [playbackResponse] holds its ad breaks when the stream has
     * stitched ads and they could be read.
     */
    data class LoadedPlaybackMetadata(
        val metadata: ProgramMetadata,
        val playbackResponse: PlaybackResponse?,
        val ssaiProvider: StreamProvider?,
        val providerType: TransitionType,
        val streamType: StreamType
    ) : AdapterEvent()

    /**
     * The player view's state at [position]: what lies over the video.
     */
    data class ContentUpdate(
        val position: MediaPosition,
        val pdt: PdtUtils,
        val obstructions: List<Obstruction>,
        val isFullscreen: Boolean?
    ) : AdapterEvent()

    /**
     * Someone asked the player to seek to [targetContentPosition] (content time); the stream
     * position it lands on is [streamTargetPosition].
     */
    data class SeekRequested(
        val targetContentPosition: MediaPosition,
        val pdt: PdtUtils,
        val streamTargetPosition: MediaPosition,
        val initiator: Initiator,
        val reason: String?
    ) : AdapterEvent()
}
