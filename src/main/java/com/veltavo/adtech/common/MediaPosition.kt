package com.veltavo.adtech.common

import java.util.concurrent.TimeUnit

/**
 * A point on a media timeline (stream, content or ad time), held in milliseconds.
 */
class MediaPosition(value: Long, unit: TimeUnit = TimeUnit.MILLISECONDS) : Comparable<MediaPosition> {

    private val millis: Long = unit.toMillis(value)

    fun toMillis(): Long = millis

    operator fun plus(duration: Duration): MediaPosition = MediaPosition(millis + duration.toMillis())

    operator fun minus(duration: Duration): MediaPosition = MediaPosition(millis - duration.toMillis())

    /**
     * The time between [other] and this position; negative when [other] lies after it.
     */
    operator fun minus(other: MediaPosition): Duration = Duration(millis - other.millis)

    /**
     * A negative offset counts back from the end of a span of [duration] (the way break offsets of
     * post-rolls are given); any other offset is taken as it is.
     */
    fun toTimePosition(duration: Duration): MediaPosition =
        if (millis < 0) MediaPosition(maxOf(0L, duration.toMillis() + millis)) else this

    override fun compareTo(other: MediaPosition): Int = millis.compareTo(other.millis)

    override fun equals(other: Any?): Boolean = other is MediaPosition && other.millis == millis

    override fun hashCode(): Int = millis.hashCode()

    override fun toString(): String = "${millis}ms"
}

/**
 * Where this stream position falls on the timeline of [span]: the span's timeline time plus the
 * time passed since its stream position.
 */
fun MediaPosition.offsetOf(span: TimeSpan): MediaPosition = span.timelineTime + (this - span.streamPosition)
