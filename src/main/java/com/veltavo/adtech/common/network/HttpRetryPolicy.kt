/*
 * Retry policy for HTTP jobs that allows up to four retries and waits an exponentially growing
 * delay on the computation scheduler before each one. It treats unknown-host and socket-timeout
 * errors as not retryable.
 */
package com.veltavo.adtech.common.network

import com.veltavo.adtech.common.Duration
import com.veltavo.adtech.common.JobRetryPolicy
import com.veltavo.adtech.common.SchedulerProvider
import com.veltavo.adtech.common.extensions.flowableTimer
import io.reactivex.Flowable
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import timber.log.Timber

class HttpRetryPolicy(
    private val schedulerProvider: SchedulerProvider = SchedulerProvider.default()
) : JobRetryPolicy {

    override val maxRetries: Int = 4

    override fun createRetryDelay(attempt: Int): Flowable<*> {
        // The delay is the Duration(1000) base times 2^attempt, capped at five seconds: attempt 0
        // gives the base, and attempt 2 gives four times it. The timer emits once, and the retry
        // is logged at that moment.
        return httpRetryExponentialBackoff(attempt, Duration(1000)).flowableTimer(schedulerProvider.computation()).doOnNext {
            logRetryAttempt(attempt, it)
        }
    }

    private fun logRetryAttempt(
        index: Int,
        l: Long
    ) {
        // Attempt is zero-based, so attempt 0 is logged as retry 1.
        Timber.d("Retrying http request after failure; retry attempt ${index + 1}")
    }

    override fun isRetryable(error: Throwable): Boolean  = when (error) {
        is UnknownHostException -> false

        is SocketTimeoutException -> false
        else -> true
    }
}
