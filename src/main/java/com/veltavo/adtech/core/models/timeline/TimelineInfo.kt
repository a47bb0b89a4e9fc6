package com.veltavo.adtech.core.models.timeline

import com.veltavo.adtech.common.Duration
import com.veltavo.adtech.common.MediaPosition
import com.veltavo.adtech.core.models.ads.AdBreak
import com.veltavo.adtech.core.models.ads.AdBreakPredicates

/**
 * The ad breaks of a stream laid out on its timeline. [streamDuration] is the length of the
 * whole stream, ads included; null while it is not known (the last content segment then runs
 * on without end).
 */
data class TimelineInfo(
    val adBreaks: List<AdBreak>,
    val streamDuration: Duration?
) {
    private val segments: List<TimelineSegment> by lazy { layOut() }

    /**
     * Content and breaks in stream order. Invalid breaks are left out, and a break that starts
     * inside an earlier one is moved to that one's end.
     */
    fun segments(): List<TimelineSegment> = segments

    /**
     * The segment the stream plays at [streamPosition]; the last one at or past its end.
     */
    fun segmentAt(streamPosition: MediaPosition): TimelineSegment? =
        segments.firstOrNull { streamPosition in it.streamTimeline() } ?: segments.lastOrNull()

    private fun layOut(): List<TimelineSegment> {
        val result = mutableListOf<TimelineSegment>()
        var stream = MediaPosition(0)
        var content = MediaPosition(0)
        adBreaks.filter { AdBreakPredicates.isValid(it) }.sortedBy { it.timeOffset }.forEach { adBreak ->
            val start = maxOf(adBreak.timeOffset, stream)
            if (start > stream) {
                val contentEnd = content + (start - stream)
                result += TimelineSegment.Content(result.size, TimeRange(stream, start), TimeRange(content, contentEnd))
                content = contentEnd
            }
            stream = start + adBreak.duration
            result += TimelineSegment.Break(result.size, adBreak, TimeRange(start, stream), TimeRange(content, content))
        }
        val end = streamDuration?.let { MediaPosition(it.toMillis()) } ?: MediaPosition(Long.MAX_VALUE / 2)
        if (end > stream || result.isEmpty()) {
            result += TimelineSegment.Content(
                result.size,
                TimeRange(stream, maxOf(end, stream)),
                TimeRange(content, content + (maxOf(end, stream) - stream))
            )
        }
        return result
    }
}
