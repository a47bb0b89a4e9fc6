package com.veltavo.adtech.common

/**
 * Ties a timeline time to the stream position it was seen at.
 */
data class TimeSpan(
    val timelineTime: MediaPosition,
    val streamPosition: MediaPosition
)
