/*
 * Adds playback context, the upcoming ad break state (which may be null) and display and track
 * settings on top of TimelineUpdateEvent's time values. The event mappers copy these into the
 * events they build.
 */
package com.veltavo.adtech.core.coordinator.helpers

import com.veltavo.adtech.common.AnalyticsSettings
import com.veltavo.adtech.core.models.AdMetadata
import com.veltavo.adtech.core.modules.events.PlaybackStatus
import com.veltavo.adtech.core.modules.events.TimelineUpdateEvent

/**
 * Common data holder for certain Coordinator values.
 */
internal interface StreamState : TimelineUpdateEvent {
    val timelineContext: PlaybackStatus
    val upcomingAdBreakStartState: AdBreakState?
    val isFullScreen: Boolean
    val closedCaptions: AdMetadata
    val audioLanguage: String
    val videoResolution: AnalyticsSettings
}
