/*
 * Ad-level events, each carrying the ad, its break, their zero-based indices and the timeline
 * position where the ad started or ended.
 */
package com.veltavo.adtech.core.modules.events

import com.veltavo.adtech.core.models.ads.AdBreak
import com.veltavo.adtech.core.models.ads.LinearAd

/**
 * An ad of a break starts or ends.
 */
sealed class AdEvents : ModuleEvent {

    sealed class OutputEvent : AdEvents(), AdState, AdItemEvent, PositionEvent {
        abstract val timeline: TimelineUpdateEvent

        override val position: TimelineUpdateEvent get() = timeline
        /**
         * Both position and this playhead come from timeline, so they always agree; the playhead
         * is stream time, ads included, in milliseconds.
         */
        override val playheadMillis: Long get() = timeline.streamPosition.toMillis()
    }

    data class AdStart(
        override val adBreak: AdBreak,
        override val ad: LinearAd,
        override val adBreakIndex: Int,
        override val adIndex: Int,
        override val timeline: TimelineUpdateEvent
    ) : OutputEvent()

    data class AdComplete(
        override val adBreak: AdBreak,
        override val ad: LinearAd,
        override val adBreakIndex: Int,
        override val adIndex: Int,
        override val timeline: TimelineUpdateEvent
    ) : OutputEvent()
}
