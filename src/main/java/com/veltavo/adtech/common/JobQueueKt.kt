package com.veltavo.adtech.common

import io.reactivex.Flowable
import io.reactivex.Observable
import timber.log.Timber

/**
 * Runs the submitted jobs one after another. A failed job is retried as [jobRetryPolicy] allows;
 * once that is spent, a failure that [queueRetryPredicate] accepts waits for the next [restart]
 * signal (at most as many times again) before it runs again. A job that fails for good is dropped,
 * so the jobs behind it still run.
 */
fun <T> Observable<out io.reactivex.Single<T>>.create(
    restart: Flowable<*>,
    jobRetryPolicy: JobRetryPolicy,
    queueRetryPredicate: (Throwable) -> Boolean
): Observable<T> = concatMap { job ->
    job.retryWhen { errors ->
        errors.zipWith(Flowable.range(0, Int.MAX_VALUE)) { error, attempt -> error to attempt }
            .flatMap { (error, attempt) ->
                when {
                    attempt < jobRetryPolicy.maxRetries && jobRetryPolicy.isRetryable(error) ->
                        jobRetryPolicy.createRetryDelay(attempt)
                    attempt < 2 * jobRetryPolicy.maxRetries && queueRetryPredicate(error) -> restart.take(1)
                    else -> Flowable.error<Any>(error)
                }
            }
    }
        .toObservable()
        .onErrorResumeNext { error: Throwable ->
            Timber.d("Job dropped after failing: $error")
            Observable.empty<T>()
        }
}
