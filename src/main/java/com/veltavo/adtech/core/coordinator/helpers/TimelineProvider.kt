/*
 * Declares a single property, timelineUpdates, whose type wraps TimelineInfo in io.reactivex.r.
 */
package com.veltavo.adtech.core.coordinator.helpers

import com.veltavo.adtech.core.models.timeline.TimelineInfo

internal interface TimelineProvider {
    val timelineUpdates: io.reactivex.r<TimelineInfo>
}
