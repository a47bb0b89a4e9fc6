package com.veltavo.adtech.core.coordinator.helpers

import com.veltavo.adtech.common.Duration
import com.veltavo.adtech.common.MediaPosition
import com.veltavo.adtech.common.PdtUtils
import com.veltavo.adtech.core.modules.events.TimelineUpdateEvent

/**
 * Used for relative mapping to pass in a StreamPosition that represents content/segment time
 * The specific values returned are mapped into StreamPositionEvent.streamPosition
 * The specific values returned are not guaranteed to represent stream time
 */
internal class RelativeStreamState(
    private val relativeStreamState: StreamState,
    private val streamTime: TimelineUpdateEvent
) : TimelineUpdateEvent, StreamState by relativeStreamState {

    // Stream time values are captured once at construction.
    override val streamPosition: MediaPosition = streamTime.streamPosition
    /**
     * Only these five time values are replaced. Every other StreamState member is delegated to
     * relativeStreamState.
     */
    override val contentPosition: MediaPosition = streamTime.contentPosition
    override val totalStreamWatched: Duration = streamTime.totalStreamWatched
    override val totalContentWatched: Duration = streamTime.totalContentWatched
    override val pdt: PdtUtils = streamTime.pdt

    /**
     * Equality compares the two wrapped objects, not the overridden values.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RelativeStreamState) return false
        if (relativeStreamState != other.relativeStreamState) return false
        if (this.streamTime != other.streamTime) return false
        return true
    }

    /**
     * Combines the same two fields as equals, so equal instances hash alike.
     */
    override fun hashCode(): Int =
        relativeStreamState.hashCode() * 31 + this.streamTime.hashCode()

    override fun toString(): String {
        return "RelativeStreamStateImpl(relativeStreamState=$relativeStreamState, streamTime=${this.streamTime})"
    }
}
