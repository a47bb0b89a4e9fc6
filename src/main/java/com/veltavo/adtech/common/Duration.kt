package com.veltavo.adtech.common

import java.util.concurrent.TimeUnit

/**
 * A length of time. Kept in the unit it was given in (timers and intervals use it as is) and
 * compared, added and printed in milliseconds.
 */
class Duration(value: Long, unit: TimeUnit = TimeUnit.MILLISECONDS) : Comparable<Duration> {

    data class Time(val value: Long, val unit: TimeUnit)

    val time: Time = Time(value, unit)

    val seconds: Long get() = time.unit.toSeconds(time.value)

    fun toMillis(): Long = time.unit.toMillis(time.value)

    operator fun times(factor: Double): Duration = Duration((toMillis() * factor).toLong())

    operator fun plus(other: Duration): Duration = Duration(toMillis() + other.toMillis())

    operator fun minus(other: Duration): Duration = Duration(toMillis() - other.toMillis())

    override fun compareTo(other: Duration): Int = toMillis().compareTo(other.toMillis())

    override fun equals(other: Any?): Boolean = other is Duration && other.toMillis() == toMillis()

    override fun hashCode(): Int = toMillis().hashCode()

    override fun toString(): String = "${toMillis()}ms"
}
