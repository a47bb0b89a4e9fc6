package com.veltavo.videoplayer

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * A stream of events: a listener gets only the events emitted after it subscribed.
 */
class EventSubject<T : Any> {
    private val subject = PublishSubject.create<T>()

    fun emit(value: T) {
        subject.onNext(value)
    }

    fun observe(): Observable<T> = subject.hide()
}
