/*
 * Small RxJava helpers that wrap any value in a one-item Observable. Each item of one stream can
 * also be combined with the latest item of another through Paired or PluckSecond, so upstream
 * items emitted before the other stream's first item are dropped.
 */
package com.veltavo.adtech.common.extensions

import com.veltavo.adtech.common.Paired
import com.veltavo.adtech.common.PluckSecond
import io.reactivex.Observable
import kotlin.Pair

fun <T> T.toObservable(): Observable<T> = Observable.just(this)

fun <U : Any, R : Any> Observable<U>.pairWithLatestFrom(other: Observable<R>): Observable<Pair<U, R>> =
    withLatestFrom(other, Paired())

fun <U : Any, R : Any> Observable<U>.pluckSecondWithLatestFrom(other: Observable<R>): Observable<R> =
    withLatestFrom(other, PluckSecond())
