package com.veltavo.adtech.core.modules.events

/**
 * An event that happened at a known place of the timeline.
 */
interface PositionEvent {
    val position: TimelineUpdateEvent
}
