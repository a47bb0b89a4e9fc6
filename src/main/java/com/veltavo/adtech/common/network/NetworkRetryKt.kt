/*
 * Builds a retry queue for Retrofit responses. It restarts whenever the network reports a
 * connected, internet-capable and validated state, and its queue-level retry predicate accepts
 * only IOException failures.
 */
package com.veltavo.adtech.common.network

import com.veltavo.adtech.common.JobRetryPolicy
import com.veltavo.adtech.common.RetryingJobQueue
import io.reactivex.BackpressureStrategy
import io.reactivex.Observable
import java.io.IOException
import retrofit2.Response

fun <T> createNetworkRetryQueue(
    networkStatusObservable: Observable<NetworkConnectionState>,
    jobRetryPolicy: JobRetryPolicy
): RetryingJobQueue<Response<T>> {

    // With DROP, restart signals emitted while downstream has no outstanding request are
    // discarded, not buffered.
    val restartSignal = buildNetworkStatusRestartSignal(networkStatusObservable).toFlowable(BackpressureStrategy.DROP)

    return RetryingJobQueue(
        restartSignal,
        jobRetryPolicy,
        { it is IOException }
    )
}

fun buildNetworkStatusRestartSignal(networkConnectionState: Observable<NetworkConnectionState>): Observable<Long> =
    networkConnectionState.filter {
        it is NetworkConnectionState.Connected && it.hasInternet && it.isValidated
    }.map { 0L }
