/*
 * Extends EventMapper with builders for a loaded stream's break start and end events, skip events
 * and content playback events. AdBreakContext implements it using the shared PlaybackState.
 */
package com.veltavo.adtech.eventstream.module.helpers

import com.veltavo.adtech.core.modules.events.ModuleEvent
import com.veltavo.adtech.core.modules.events.TimelineUpdateEvent
import com.veltavo.adtech.eventstream.models.AdBreakSchema.AdBreakEventType
import com.veltavo.adtech.eventstream.models.ContentSchema.EventKind
import com.veltavo.adtech.eventstream.models.PlaybackSchema.PlaybackKind
import com.veltavo.adtech.eventstream.module.observables.BreakState
import com.veltavo.adtech.eventstream.module.EventsModule.OutputEvent as EventsModuleOutputEvent

/**
 * Builds the playback and break events of a loaded stream.
 */
interface EventStreamMapper : EventMapper {
    /**
     * Builds the start or end of the break held in state. In AdBreakContext, a state that is not a
     * break still yields an event, with its break fields left empty.
     */
    fun adBreakEvent(type: AdBreakEventType, event: ModuleEvent, state: BreakState): EventsModuleOutputEvent

    fun skipEvent(kind: EventKind, event: ModuleEvent, timeline: TimelineUpdateEvent, state: BreakState): EventsModuleOutputEvent

    fun playbackEvent(kind: PlaybackKind, event: ModuleEvent, timeline: TimelineUpdateEvent, isPaused: Boolean): EventsModuleOutputEvent
}
