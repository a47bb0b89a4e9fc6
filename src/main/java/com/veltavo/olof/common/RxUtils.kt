/*
 * Small RxJava helpers that project pair streams onto either element and build millisecond timers.
 */
package com.veltavo.olof.common

import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import java.util.concurrent.TimeUnit

fun <A, B> Observable<Pair<A, B>>.firsts(): Observable<A> = map(Pair<A, B>::first)

fun <A, B> Observable<Pair<A, B>>.seconds(): Observable<B> = map(Pair<A, B>::second)

/**
 * Emits 0L once, after this many milliseconds, on the given scheduler.
 */
fun Long.timerAfter(scheduler: Scheduler): Single<Long> =
	Single.timer(this, TimeUnit.MILLISECONDS, scheduler)
