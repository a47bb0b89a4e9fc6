package com.veltavo.adtech.common

/**
 * A program date time: the wall-clock time, in epoch milliseconds, of the frame at a position.
 * On-demand streams have none, and use their position as it.
 */
data class PdtUtils(val millis: Long) : Comparable<PdtUtils> {

    operator fun plus(duration: Duration): PdtUtils = PdtUtils(millis + duration.toMillis())

    override fun compareTo(other: PdtUtils): Int = millis.compareTo(other.millis)

    companion object {
        fun fromMillis(millis: Long): PdtUtils = PdtUtils(millis)

        /**
         * The program date time of a position of a stream that has none: the position itself.
         */
        fun toPdtMillis(position: MediaPosition): PdtUtils = PdtUtils(position.toMillis())
    }
}

/**
 * Reads epoch milliseconds as a program date time.
 */
fun Long.toPdtTimestamp(): PdtUtils = PdtUtils(this)

/**
 * The number in [value], or null when there is none or it is not one.
 */
fun parseNumber(value: String?): Number? = value?.trim()?.let { it.toLongOrNull() ?: it.toDoubleOrNull() }
