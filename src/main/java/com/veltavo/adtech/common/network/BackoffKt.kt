package com.veltavo.adtech.common.network

import com.veltavo.adtech.common.Duration
import java.util.concurrent.TimeUnit
import kotlin.math.pow

/**
 * Doubles [duration] for every attempt, capped at five seconds.
 */
fun httpRetryExponentialBackoff(attempt: Int, duration: Duration) = computeBackoff(attempt, duration)

/**
 * Example: attempt 2 with 1000 ms gives 1000 × 2² = 4000 ms; attempt 4 gives 16000 ms, capped to
 * 5000 ms.
 */
fun computeBackoff(attempt: Int, duration: Duration): Duration =
    duration.times(2.0.pow(attempt)).coerceAtMost(Duration(5000, TimeUnit.MILLISECONDS))
