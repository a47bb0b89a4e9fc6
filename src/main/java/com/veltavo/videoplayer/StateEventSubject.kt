package com.veltavo.videoplayer

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/**
 * A stream of states: a new listener first gets the latest state, then every later one.
 */
class StateEventSubject<T : Any> {
    private val subject = BehaviorSubject.create<T>()

    fun emit(value: T) {
        subject.onNext(value)
    }

    fun listen(): Observable<T> = subject.hide()

    val value: T? get() = subject.value
}
