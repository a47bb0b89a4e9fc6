package com.veltavo.adtech.core.modules.events

import com.veltavo.adtech.core.models.PlaybackResponse
import com.veltavo.adtech.core.models.ProgramMetadata
import com.veltavo.adtech.core.models.StreamProvider
import com.veltavo.adtech.core.models.StreamType
import com.veltavo.adtech.core.models.TransitionType

/**
 * The stream of a session is loaded: what it plays and, for a stream with stitched ads, what the
 * playback service said about them ([videoMetadata]).
 */
data class LoadedMetadataEvent(
    val videoId: String,
    val playbackId: String,
    val programMetadata: ProgramMetadata,
    val videoMetadata: PlaybackResponse?,
    val streamProvider: StreamProvider?,
    val transitionType: TransitionType,
    val streamType: StreamType
) : ModuleEvent
