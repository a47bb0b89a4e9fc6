package com.veltavo.adtech.core.models

import com.veltavo.adtech.core.modules.events.TimelineUpdateEvent

/**
 * The playhead as beacons report it: whole seconds of content played.
 */
class PlayheadTimeUseCase {
    fun playheadSeconds(timeline: TimelineUpdateEvent): Long = timeline.contentPosition.toMillis() / 1000
}
