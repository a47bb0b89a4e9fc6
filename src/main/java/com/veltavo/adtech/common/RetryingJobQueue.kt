/*
 * Collects submitted Single jobs in a PublishSubject and exposes a results stream built from that
 * subject with the given restart signal, job retry policy and queue retry predicate.
 */
package com.veltavo.adtech.common

import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject

open class RetryingJobQueue<T>(
    restart: Flowable<*>,
    jobRetryPolicy: JobRetryPolicy,
    queueRetryPredicate: (Throwable) -> Boolean
) {

    private val jobSubject = PublishSubject.create<Single<T>>()
    val results: Observable<T> = jobSubject.create(restart, jobRetryPolicy, queueRetryPredicate)

    fun submit(job: Single<T>) {
        jobSubject.onNext(job)
    }
}
