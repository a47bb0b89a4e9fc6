/*
 * Turns a Duration's time value and unit into RxJava timers and intervals on a given scheduler.
 * The timers emit once after the delay, while the interval keeps emitting, starting one period in.
 */
package com.veltavo.adtech.common.extensions

import com.veltavo.adtech.common.Duration
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Scheduler

fun Duration.flowableTimer(scheduler: Scheduler): Flowable<Long> =
    Flowable.timer(time.value, time.unit, scheduler)

fun Duration.observableInterval(scheduler: Scheduler): Observable<Long> =
    Observable.interval(time.value, time.unit, scheduler)

fun Duration.observableTimer(scheduler: Scheduler): Observable<Long> =
    Observable.timer(time.value, time.unit, scheduler)
