package com.veltavo.cast

import io.reactivex.Observable

/**
 * Cast player state exposed as Rx streams. In this package, callers subscribe before connect() and
 * call release() on disconnect.
 */
interface CastObserver {

    /**
     * IdleEvent carries no data. Position and DeviceName carry the value their stream reports.
     */
    sealed class ObserverEvent {
        object IdleEvent : ObserverEvent()
        data class Position(val positionMs: Long) : ObserverEvent()
        data class DeviceName(val deviceName: String) : ObserverEvent()
    }

    fun observePosition(): Observable<ObserverEvent.Position>
    fun observeDeviceName(): Observable<ObserverEvent.DeviceName>
    fun observeConnected(): Observable<Boolean>
    fun observeLoaded(): Observable<ObserverEvent>
    fun observeStarted(): Observable<ObserverEvent>
    fun observeBuffering(): Observable<ObserverEvent>
    fun observePaused(): Observable<ObserverEvent>
    fun observeStopped(): Observable<ObserverEvent>
    fun observeEnded(): Observable<ObserverEvent>
    fun observeEvents(): Observable<ObserverEvent>
    fun connect()
    fun release()
}
