package com.veltavo.adtech.core.coordinator.helpers

import com.veltavo.adtech.common.AnalyticsSettings
import com.veltavo.adtech.core.models.AdMetadata
import com.veltavo.adtech.core.modules.events.PlaybackStatus
import com.veltavo.adtech.core.modules.events.TimelineUpdateEvent

/**
 * Common data holder for certain Coordinator values.
 */
internal data class StreamStateImpl(
    private val streamTime: TimelineUpdateEvent,
    override val timelineContext: PlaybackStatus,
    override val upcomingAdBreakStartState: AdBreakState?,
    override val isFullScreen: Boolean,
    override val closedCaptions: AdMetadata,
    override val audioLanguage: String,
    override val videoResolution: AnalyticsSettings
) : TimelineUpdateEvent by streamTime, StreamState
