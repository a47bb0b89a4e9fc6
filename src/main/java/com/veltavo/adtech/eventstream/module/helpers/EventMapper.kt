package com.veltavo.adtech.eventstream.module.helpers

import com.veltavo.adtech.core.modules.events.AdLifecycleEvent
import com.veltavo.adtech.core.modules.events.ContentEvent
import com.veltavo.adtech.core.modules.events.ModuleEvent
import com.veltavo.adtech.core.modules.events.PlaybackContext
import com.veltavo.adtech.core.modules.events.PositionEvent
import com.veltavo.adtech.core.modules.events.TimelineUpdateEvent
import com.veltavo.adtech.eventstream.models.AdEventModel.AdEventType
import com.veltavo.adtech.eventstream.models.PlaybackEventModel.EventType
import com.veltavo.adtech.eventstream.module.EventsModule.OutputEvent as EventsModuleOutputEvent

/**
 * Builds the events of an ad break in progress.
 */
interface EventMapper {
    /**
     * What happened at [position] while [context] played; [notPlaying] flags the ad as paused.
     */
    fun toOutputEvent(
        type: EventType,
        event: PositionEvent,
        position: TimelineUpdateEvent,
        context: PlaybackContext,
        notPlaying: Boolean = false
    ): EventsModuleOutputEvent

    /**
     * The break itself started or completed.
     */
    fun toAdEvent(type: AdEventType, event: AdLifecycleEvent): EventsModuleOutputEvent

    /**
     * The content playback, which the break interrupts, as the break is joined.
     */
    fun toPlaybackEvent(event: ModuleEvent, context: PlaybackContext): EventsModuleOutputEvent

    fun toContentEvent(type: EventType, event: ContentEvent): EventsModuleOutputEvent
}
