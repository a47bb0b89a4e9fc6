/*
 * Timer contract plus remainingDelay, which gives what is left of a one-second wait: start 5000
 * and now 5300 gives 700, and anything past the second gives 0.
 */
package com.veltavo.tve.presentation

import kotlin.math.max

abstract class CountdownScheduler {
    abstract fun startTimer(
        millis: Long,
        finishFunc: () -> Unit,
    )

    fun remainingDelay(
        startDelayTime: Long,
        currentTime: Long,
    ): Long =
        max(startDelayTime + 1000 - currentTime, 0L)
}
