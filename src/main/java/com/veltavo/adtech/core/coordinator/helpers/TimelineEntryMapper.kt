/*
 * Turns a timeline segment and a stream state into a LoadMoreLayoutBinding, using a separate
 * mapper for each segment type. mapEntry passes the state through unchanged. mapRelativeEntry
 * first rebases positions, watched totals and pdt onto the segment, wraps them in a
 * RelativeStreamState, and then uses the same dispatch.
 */
package com.veltavo.adtech.core.coordinator.helpers

import com.veltavo.adtech.core.models.timeline.TimelineSegment
import com.veltavo.adtech.core.modules.events.CoordinatorEventData
import com.veltavo.tve.databinding.LoadMoreLayoutBinding

@SuppressWarnings("TooManyFunctions")
internal object TimelineEntryMapper {

    @JvmStatic
    fun mapEntry(
        entry: TimelineSegment,
        streamState: StreamState,
        coordinatorEventData: CoordinatorEventData
    ): LoadMoreLayoutBinding {
        return mapEntryByType(entry, streamState, coordinatorEventData)
    }

    /**
     * Maps the entry with stream times made relative to the entry itself.
     */
    @JvmStatic
    fun mapRelativeEntry(
        entry: TimelineSegment,
        streamState: StreamState,
        coordinatorEventData: CoordinatorEventData
    ): LoadMoreLayoutBinding {

        // Each timeline yields the offset of the current position within the segment, capped by
        // the matching watched total. The pdt is shifted by that same stream offset so it lines up
        // with the rebased stream position.
        val q = BrainEventFactory.createStreamTime(entry,
            streamContentTimeline = entry.contentTimeline().offsetOf(period = streamState.contentPosition)
                .limitedBy(watched = streamState.totalContentWatched),
            streamTimeline = entry.streamTimeline().offsetOf(period = streamState.streamPosition)
                .limitedBy(watched = streamState.totalStreamWatched),
            pdt = streamState.pdt.shiftedBy(
                entry.streamTimeline().offsetOf(period = streamState.streamPosition)
            )

        )

        // The wrapper keeps the caller's non-time fields through delegation but reports the values
        // of q for positions, watched totals and pdt.
        return mapEntryByType(entry, RelativeStreamState(streamState, q), coordinatorEventData)
    }

    @JvmStatic
    fun mapEntryByType(
        entry: TimelineSegment,
        streamState: StreamState,
        coordinatorEventData: CoordinatorEventData
    ): LoadMoreLayoutBinding {
        // There is no else branch, so any new TimelineSegment subtype needs its own branch here.
        return when (entry) {
            is TimelineSegment.Break -> BreakEntryMapper.map(coordinatorEventData, entry, streamState)

            is TimelineSegment.Content -> ContentEntryMapper.map(coordinatorEventData, entry, streamState)

            is TimelineSegment.Placeholder -> PlaceholderEntryMapper.map(coordinatorEventData, entry, streamState)

            is TimelineSegment.Gap -> GapEntryMapper.map(coordinatorEventData, entry, streamState)
        }
    }
}
