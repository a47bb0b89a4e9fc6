package com.veltavo.debugoverlay

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * Requests for the player's debug overlay: each emits false (not shown yet), which asks the viewer
 * to confirm. Nothing is emitted before start().
 */
class DebugOverlayManager {
    private val state = PublishSubject.create<Boolean>()
    private var started = false

    fun start() {
        started = true
    }

    fun debugOverlayStateObservable(): Observable<Boolean> = state.hide()

    fun requestOverlay() {
        if (started) state.onNext(false)
    }
}
