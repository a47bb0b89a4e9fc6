/*
 * Re-emits a Signal on separate subjects for lifecycle start, pause and resume, for an explicit
 * end, and for readiness. The start, pause and resume events fire only after the observer has been
 * added to a Lifecycle, while the end and readiness events fire only when their methods are
 * called.
 */
package com.veltavo.exoplayer

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.veltavo.presenter.PlayerEvent
import com.veltavo.utils.lifecycle.LifecycleManager
import com.veltavo.videoplayer.EventSubject

/**
 * Forwards lifecycle events to player event subjects.
 */
class ExoPlayerLifecycleObserver : LifecycleObserver {
    /**
     * Must be assigned before notifyReady or refresh is called, or the lateinit access throws.
     */
    lateinit var lifecycleManager: LifecycleManager

    val startEvents: EventSubject<PlayerEvent> = EventSubject()
    val readyEvents: EventSubject<PlayerEvent> = EventSubject()
    val activeEvents: EventSubject<PlayerEvent> = EventSubject()
    val endEvents: EventSubject<PlayerEvent> = EventSubject()
    val pauseEvents: EventSubject<PlayerEvent> = EventSubject()
    val resumeEvents: EventSubject<PlayerEvent> = EventSubject()

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        startEvents.emit(PlayerEvent.Signal)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        pauseEvents.emit(PlayerEvent.Signal)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        resumeEvents.emit(PlayerEvent.Signal)
    }

    fun emitEnd() {
        endEvents.emit(PlayerEvent.Signal)
    }

    fun refresh() = notifyReady()

    fun notifyReady() {
        // When the manager is not active the call is dropped; otherwise the ready event is emitted
        // before the active event.
        if (lifecycleManager.isActive()) {
            readyEvents.emit(PlayerEvent.Signal)
            activeEvents.emit(PlayerEvent.Signal)
        }
    }
}
