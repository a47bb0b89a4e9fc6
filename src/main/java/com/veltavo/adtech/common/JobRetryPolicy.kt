package com.veltavo.adtech.common

import io.reactivex.Flowable

/**
 * Decides whether and when a failed job runs again.
 */
interface JobRetryPolicy {
    val maxRetries: Int

    /**
     * Emits once when retry number [attempt] (zero-based) may start.
     */
    fun createRetryDelay(attempt: Int): Flowable<*>

    fun isRetryable(error: Throwable): Boolean
}
