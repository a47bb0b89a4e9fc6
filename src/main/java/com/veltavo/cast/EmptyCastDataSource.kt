/*
 * A CastObserver that does nothing. Every stream returns Observable.empty(), which completes at
 * once without emitting, and connect and release are no-ops. Subscribers therefore receive no cast
 * data but are not left waiting on an open stream.
 */
package com.veltavo.cast

import io.reactivex.Observable

class EmptyCastDataSource : CastObserver {

    override fun observeLoaded(): Observable<CastObserver.CastData> {
        return Observable.empty()
    }

    override fun observeStarted(): Observable<CastObserver.CastData> {
        return Observable.empty()
    }

    override fun observeBuffering(): Observable<CastObserver.CastData> {
        return Observable.empty()
    }

    override fun observePaused(): Observable<CastObserver.CastData> {
        return Observable.empty()
    }

    override fun observeEnded(): Observable<CastObserver.CastData> {
        return Observable.empty()
    }

    override fun observePosition(): Observable<CastObserver.CastData.PositionEvent> {
        return Observable.empty()
    }

    override fun connect() {

    }

    override fun observeStopped(): Observable<CastObserver.CastData> {
        return Observable.empty()
    }

    /**
     * No false value is emitted either, so a subscriber only sees completion and must treat that
     * as not connected.
     */
    override fun observeConnected(): Observable<Boolean> {
        return Observable.empty()
    }

    override fun observeEvents(): Observable<CastObserver.CastData> {
        return Observable.empty()
    }

    override fun release() {

    }

    override fun observeDeviceName(): Observable<CastObserver.CastData.DeviceNameEvent> {
        return Observable.empty()
    }
}
