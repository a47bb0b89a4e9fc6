package com.veltavo.utils

import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * Watches the playback position, read from [currentPosition] every [pollMs].
 */
class PlaybackPositionObserver(
    private val currentPosition: () -> Long,
    private val pollMs: Long = 250L,
    private val scheduler: Scheduler = Schedulers.computation()
) {
    /**
     * Emits the position once, when the position shifted by [offset] reaches [position], then
     * completes.
     */
    fun positionReached(position: Long, offset: Long): Observable<Long> =
        Observable.interval(0L, pollMs, TimeUnit.MILLISECONDS, scheduler)
            .map { currentPosition() - offset }
            .filter { it >= position }
            .take(1)
}
