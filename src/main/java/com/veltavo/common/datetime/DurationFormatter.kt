/*
 * Formats a millisecond duration as mm:ss, or h:mm:ss from one hour up, with a leading minus for
 * negative input.
 */
package com.veltavo.common.datetime

import kotlin.math.abs

object DurationFormatter {

    fun format(millisTime: Long): String {

        // Sub-second remainders are truncated and the sign is restored at the end, so -61,500 ms
        // gives 61 s and then -01:01.
        val seconds = abs(millisTime) / 1000

        val sec = seconds % 60
        val min = seconds / 60
        val hours = seconds / 3600

        val pattern = if (hours > 0) "%d:%02d:%02d" else "%02d:%02d"

        var result = when {
            hours > 0 -> String.format(
                pattern,
                hours,
                min - hours * 60,
                sec
            )
            else -> String.format(
                pattern,
                min,
                sec
            )
        }

        if (millisTime < 0) {
            result = String.format("-%s", result)
        }

        return result
    }
}
