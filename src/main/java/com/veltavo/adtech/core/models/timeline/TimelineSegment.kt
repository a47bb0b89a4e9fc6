package com.veltavo.adtech.core.models.timeline

import com.veltavo.adtech.core.models.ads.AdBreak

/**
 * A part of a stream's timeline: content, or an ad break. Each knows its place in stream time
 * (what the player plays) and in content time (the program alone, without ads; a break takes
 * no content time).
 */
sealed class TimelineSegment {
    abstract val index: Int
    protected abstract val streamRange: TimeRange
    protected abstract val contentRange: TimeRange

    fun streamTimeline(): TimeRange = streamRange

    fun contentTimeline(): TimeRange = contentRange

    data class Content(
        override val index: Int,
        override val streamRange: TimeRange,
        override val contentRange: TimeRange
    ) : TimelineSegment()

    data class Break(
        override val index: Int,
        val adBreak: AdBreak,
        override val streamRange: TimeRange,
        override val contentRange: TimeRange
    ) : TimelineSegment()
}
