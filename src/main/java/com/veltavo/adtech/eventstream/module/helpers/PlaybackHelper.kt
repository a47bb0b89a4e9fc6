/*
 * Turns content start and end events into chapter output events, taking the common fields from the
 * shared PlaybackState.
 */
package com.veltavo.adtech.eventstream.module.helpers

import com.veltavo.adtech.core.modules.events.ContentEvent
import com.veltavo.adtech.eventstream.models.ChapterData.ChapterAction
import com.veltavo.adtech.eventstream.module.EventsModule.OutputEvent as EventsModuleOutputEvent

/**
 * Builds the chapter events: each stretch of content between breaks is a chapter.
 */
class PlaybackHelper(private val state: PlaybackState) {

    /**
     * A ContentEvent.Start gives a chapter start, and any other content event gives a chapter end.
     * The duration comes from the event's range.
     */
    fun chapterEvent(event: ContentEvent): EventsModuleOutputEvent.ChapterEvent =
        EventsModuleOutputEvent.ChapterEvent(
            eventStreamSchema = state.schema(event.timeline),
            action = if (event is ContentEvent.Start) ChapterAction.START else ChapterAction.COMPLETE,
            index = event.index,
            chapterDuration = event.range.duration
        )
}
