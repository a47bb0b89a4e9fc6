package com.veltavo.videoplayer.common.contentmodel

/**
 * A player position in milliseconds, with the program date time at that position when the stream
 * carries one, and the duration of what is playing.
 */
data class Playhead(
    val positionMillis: Long,
    val programDateTimeMillis: Long? = null,
    val duration: Long = 0L
) {
    val position: Long get() = positionMillis
    val pdt: Long? get() = programDateTimeMillis
}
