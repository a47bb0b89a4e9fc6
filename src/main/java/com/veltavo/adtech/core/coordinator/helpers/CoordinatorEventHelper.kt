/*
 * Holds the current timeline in a BehaviorSubject and reads stream positions against it.
 * positionAt maps a stream position into content time using the timeline's ad breaks. statusAt
 * says whether a position falls in a break, and which ad, or in a content chapter. Callers push
 * new timelines with updateTimeline, and every read sees the latest one pushed. Chapter ids are a
 * fixed prefix plus the chapter's index among content segments, and chapterIndexOf(String) parses
 * that index back.
 */
package com.veltavo.adtech.core.coordinator.helpers

import com.veltavo.adtech.common.Duration
import com.veltavo.adtech.common.MediaPosition
import com.veltavo.adtech.core.coordinator.events.CoordinatorEvent
import com.veltavo.adtech.core.models.TimelinePositionUtils
import com.veltavo.adtech.core.models.ads.AdBreak
import com.veltavo.adtech.core.models.timeline.TimeRange
import com.veltavo.adtech.core.models.timeline.TimelineInfo
import com.veltavo.adtech.core.models.timeline.TimelineSegment
import com.veltavo.adtech.core.modules.events.PlaybackStatus
import com.veltavo.adtech.core.modules.events.TimelinePosition
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/**
 * Keeps the stream's timeline for one coordinator and answers where a stream position lies on
 * it. The coordinator's event stream updates it in event order; [timeline] replays the latest.
 */
class CoordinatorEventHelper(
    @Suppress("UNUSED_PARAMETER") inputEvents: Observable<CoordinatorEvent>,
    @Suppress("UNUSED_PARAMETER") moduleOutputs: Observable<Any>,
    private val leeway: Duration = Duration(0)
) {
    /**
     * Starts with no breaks and an unknown duration, so reads made before any update still get a
     * timeline.
     */
    private val timelineSubject = BehaviorSubject.createDefault(TimelineInfo(emptyList(), null))

    /**
     * A timeline equal to the previous one is not emitted again.
     */
    fun timeline(): Observable<TimelineInfo> = timelineSubject.distinctUntilChanged()

    /**
     * The subject always holds a value because it was created with a default; the fallback only
     * satisfies the nullable type.
     */
    val currentTimeline: TimelineInfo get() = timelineSubject.value ?: TimelineInfo(emptyList(), null)

    fun updateTimeline(timeline: TimelineInfo) {
        timelineSubject.onNext(timeline)
    }

    /**
     * [streamPosition] in stream, content and timeline time.
     */
    fun positionAt(streamPosition: MediaPosition): TimelinePosition {
        val timeline = currentTimeline
        // Content duration is the stream duration passed through the same break mapping as
        // positions; it stays null while the stream duration is unknown.
        val contentDuration = timeline.streamDuration?.let { duration ->
            Duration(TimelinePositionUtils.positionOf(MediaPosition(duration.toMillis()), timeline.adBreaks).toMillis())
        }
        return TimelinePosition(
            streamPosition = streamPosition,
            contentPosition = TimelinePositionUtils.positionOf(streamPosition, timeline.adBreaks),
            streamDuration = timeline.streamDuration,
            contentDuration = contentDuration
        )
    }

    /**
     * What the stream plays at [streamPosition]. A break that starts within the leeway ahead
     * counts as reached.
     */
    fun statusAt(streamPosition: MediaPosition): PlaybackStatus {
        val timeline = currentTimeline
        // The position plus the leeway is checked first, so a break just ahead wins. Example: with
        // a 500 ms leeway, a position of 9 600 and a break starting at 10 000, the check is at 10
        // 100, so the break is reported even though 9 600 is still content.
        val ahead = timeline.segmentAt(streamPosition + leeway)
        val segment = if (ahead is TimelineSegment.Break) ahead else timeline.segmentAt(streamPosition)
        return when (segment) {
            is TimelineSegment.Break -> {
                val adBreak = segment.adBreak
                // The ad that started last at the position; between ads, the one before.
                val at = maxOf(streamPosition, adBreak.timeOffset)
                // A position reached through the leeway can lie before the break, so at is lifted
                // to the break start. coerceAtLeast(0) turns indexOfLast's -1 into the first ad
                // when no ad has started yet.
                val adIndex = adBreak.ads.indexOfLast { at >= it.timeOffset }.coerceAtLeast(0)
                PlaybackStatus.InAdBreak(
                    id = adBreak.id,
                    adBreak = adBreak,
                    ad = adBreak.ads[adIndex],
                    adBreakIndex = breakIndexOf(timeline, adBreak),
                    adIndex = adIndex
                )
            }
            is TimelineSegment.Content -> PlaybackStatus.InContent(chapterId(chapterIndexOf(timeline, segment)), segment.streamTimeline())
            // With no segment at the position, it counts as the first chapter, spanning from 0 to
            // the position.
            null -> PlaybackStatus.InContent(chapterId(0), TimeRange(MediaPosition(0), streamPosition))
        }
    }

    /**
     * Counts only break segments, in segment order, and matches the break by equality.
     */
    private fun breakIndexOf(timeline: TimelineInfo, adBreak: AdBreak): Int =
        timeline.segments().filterIsInstance<TimelineSegment.Break>().indexOfFirst { it.adBreak == adBreak }

    /**
     * Which chapter, counting only content, the stretch named [id] is.
     */
    fun chapterIndexOf(id: String): Int = id.removePrefix(CHAPTER_PREFIX).toIntOrNull() ?: 0

    /**
     * Counts only content segments; indexOf gives -1 when the segment is not in this timeline.
     */
    private fun chapterIndexOf(timeline: TimelineInfo, segment: TimelineSegment.Content): Int =
        timeline.segments().filterIsInstance<TimelineSegment.Content>().indexOf(segment)

    private fun chapterId(index: Int): String = CHAPTER_PREFIX + index

    private companion object {
        /**
         * Chapter ids read "content-0", "content-1" and so on; chapterIndexOf(String) strips this
         * prefix and returns 0 for anything that does not parse.
         */
        const val CHAPTER_PREFIX = "content-"
    }
}
