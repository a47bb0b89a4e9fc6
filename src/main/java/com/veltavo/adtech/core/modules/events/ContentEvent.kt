package com.veltavo.adtech.core.modules.events

import com.veltavo.adtech.core.models.timeline.TimeRange

/**
 * A stretch of content between ad breaks, a chapter, starts or ends. [id] names the stretch,
 * [index] counts the chapters from 0, [range] is its place in stream time.
 */
sealed class ContentEvent : ModuleEvent, PlaybackContext, PositionEvent {
    abstract val id: String
    abstract val index: Int
    abstract val range: TimeRange
    abstract val timeline: TimelineUpdateEvent

    override val position: TimelineUpdateEvent get() = timeline

    data class Start(
        override val id: String,
        override val index: Int,
        override val range: TimeRange,
        override val timeline: TimelineUpdateEvent
    ) : ContentEvent()

    data class Complete(
        override val id: String,
        override val index: Int,
        override val range: TimeRange,
        override val timeline: TimelineUpdateEvent
    ) : ContentEvent()
}
