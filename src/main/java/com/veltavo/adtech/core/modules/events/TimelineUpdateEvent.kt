package com.veltavo.adtech.core.modules.events

import com.veltavo.adtech.common.Duration
import com.veltavo.adtech.common.MediaPosition

/**
 * Where playback is: in stream time (ads included), in content time (ads left out) and on the
 * timeline (stream time for on-demand streams, the program clock for live ones).
 */
interface TimelineUpdateEvent {
    val streamPosition: MediaPosition
    val contentPosition: MediaPosition
    val streamDuration: Duration?
    val contentDuration: Duration?

    fun timelineTime(): MediaPosition
}

data class TimelinePosition(
    override val streamPosition: MediaPosition,
    override val contentPosition: MediaPosition,
    override val streamDuration: Duration?,
    override val contentDuration: Duration?,
    private val timelineAt: MediaPosition = streamPosition
) : TimelineUpdateEvent {
    override fun timelineTime(): MediaPosition = timelineAt
}
