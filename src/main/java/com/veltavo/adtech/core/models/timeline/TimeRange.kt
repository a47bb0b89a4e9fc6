package com.veltavo.adtech.core.models.timeline

import com.veltavo.adtech.common.Duration
import com.veltavo.adtech.common.MediaPosition

/**
 * A stretch of a timeline, from [start] (included) to [end] (not included).
 */
data class TimeRange(val start: MediaPosition, val end: MediaPosition) {
    val duration: Duration get() = end - start

    operator fun contains(position: MediaPosition): Boolean = position >= start && position < end
}
