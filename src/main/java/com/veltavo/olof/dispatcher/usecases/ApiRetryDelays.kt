/*
 * Turns a stream of API call outcomes into delay timers, one per outcome, that hold back the next
 * request. A scan carries a count of consecutive unknown server errors beside each delay, so
 * repeated server failures back off exponentially. Other outcomes get a fixed jittered delay or
 * none. Each delay is a cold Single whose timer runs on timerScheduler only once subscribed, and
 * it emits the milliseconds waited.
 */
package com.veltavo.olof.dispatcher.usecases

import com.veltavo.olof.api.ApiResult
import com.veltavo.olof.common.seconds
import com.veltavo.olof.common.timerAfter
import com.veltavo.olof.dispatcher.DelayProvider
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import kotlin.math.pow

internal class ApiRetryDelays(
    private val baseDelayMs: Long,
    private val maxDelayMs: Long,
    private val rateLimitDelayMs: Long,
    private val unauthorizedDelayMs: Long,
    private val noConnectionDelayMs: Long,
    private val connectivityNotifications: Observable<Boolean>,
    private val jitter: (Long) -> Long,
    private val timerScheduler: Scheduler
) : DelayProvider {

    private val noDelay: Single<Long> = Single.just(0L)

    override fun Observable<ApiResult>.toDelays(): Observable<Single<Long>> =
        scan(0 to noDelay) { retriesAndDelay, result ->
                val (retries, _) = retriesAndDelay
                // Only consecutive unknown server errors raise the count; any other result,
                // including an unknown client error, resets it to 0.
                val newRetries: Int =
                    if (result == ApiResult.UNKNOWN_SERVER_ERROR) retries + 1 else 0
                val delay: Single<Long> = when (result) {
                    ApiResult.SUCCESS,
                    ApiResult.BAD_REQUEST,
                    ApiResult.SIZE_LIMITED -> noDelay
                    ApiResult.UNAUTHORIZED ->
                        jitteredDelay(unauthorizedDelayMs)
                    ApiResult.RATE_LIMITED ->
                        jitteredDelay(rateLimitDelayMs)
                    // Whichever finishes first wins: a reconnect notification followed by a
                    // jitter-only wait, or the full jittered no-connection delay.
                    ApiResult.NO_CONNECTION ->
                        Single.amb(
                            listOf(
                                connectivityNotifications
                                    .filter { it.isConnected() }
                                    .first(false)
                                    .flatMap { it.delayOnReconnect() },
                                jitteredDelay(noConnectionDelayMs)
                            )
                        )
                    // Uses the count from before this result: with base 1000 ms and max 8000 ms,
                    // successive server errors wait 1000, 2000, 4000, 8000, then 8000 ms, with
                    // jitter added after the cap.
                    ApiResult.UNKNOWN_CLIENT_ERROR,
                    ApiResult.UNKNOWN_SERVER_ERROR ->
                        jitteredDelay((baseDelayMs * 2.0.pow(retries).toLong()).coerceAtMost(maxDelayMs))
                }
                newRetries to delay
            }.seconds()

    private fun Boolean.isConnected() = this
    private fun Boolean.delayOnReconnect() =
        delayTimer(jitter(noConnectionDelayMs))

    private fun delayTimer(amountMs: Long): Single<Long> =
        amountMs.timerAfter(timerScheduler)
            .map { amountMs }

    private fun jitteredDelay(amountMs: Long): Single<Long> =
        delayTimer(amountMs + jitter(amountMs))
}
