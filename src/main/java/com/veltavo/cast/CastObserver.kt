/*
 * Declares the event streams a cast session exposes, along with connect and release calls that
 * start and end it. The position and device name streams are typed, while the playback state
 * streams emit the general CastData.
 */
package com.veltavo.cast

import io.reactivex.Observable

interface CastObserver {

    /**
     * Empty carries no data. PositionEvent and DeviceNameEvent carry the value their stream
     * reports.
     */
    sealed class CastData {
        object Empty : CastData()
        data class PositionEvent(val positionMs: Long) : CastData()
        data class DeviceNameEvent(val deviceName: String) : CastData()
    }

    fun observePosition(): Observable<CastData.PositionEvent>
    fun observeDeviceName(): Observable<CastData.DeviceNameEvent>
    fun observeConnected(): Observable<Boolean>
    fun observeLoaded(): Observable<CastData>
    fun observeStarted(): Observable<CastData>
    fun observeBuffering(): Observable<CastData>
    fun observePaused(): Observable<CastData>
    fun observeStopped(): Observable<CastData>
    fun observeEnded(): Observable<CastData>
    fun observeEvents(): Observable<CastData>
    /**
     * CastSessionManager calls this only after registering its subscriptions.
     */
    fun connect()
    fun release()
}
