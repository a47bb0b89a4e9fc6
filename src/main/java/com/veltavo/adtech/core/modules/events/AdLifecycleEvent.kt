/*
 * Break-level start and complete events, each carrying the break, its index and the timeline
 * position where it happened.
 */
package com.veltavo.adtech.core.modules.events

import com.veltavo.adtech.core.models.ads.AdBreak

/**
 * An ad break starts or ends. [id] is the break's, [adBreakIndex] its place among the breaks.
 */
sealed class AdLifecycleEvent : ModuleEvent, AdBreakEvent, PositionEvent {
    abstract val id: String
    abstract val adBreakIndex: Int
    abstract val timeline: TimelineUpdateEvent

    override val position: TimelineUpdateEvent get() = timeline

    data class Start(
        override val adBreak: AdBreak,
        override val adBreakIndex: Int,
        override val timeline: TimelineUpdateEvent
    ) : AdLifecycleEvent() {
        /**
         * Read from the break itself, so id can never disagree with adBreak.
         */
        override val id: String get() = adBreak.id
    }

    data class Complete(
        override val adBreak: AdBreak,
        override val adBreakIndex: Int,
        override val timeline: TimelineUpdateEvent
    ) : AdLifecycleEvent() {
        /**
         * As in Start, the id comes from the break rather than being stored separately.
         */
        override val id: String get() = adBreak.id
    }
}
