/*
 * Implements CastController with no cast behaviour. It reports no connection, zero position and
 * not playing, returns empty observables for all device queries, and ignores every command.
 * CastObserver methods still go to the supplied observer, so event streams come from it.
 */
package com.veltavo.cast

import androidx.fragment.app.FragmentActivity
import androidx.mediarouter.app.MediaRouteButton
import com.veltavo.player.cast.data.CastDevice
import com.veltavo.player.cast.data.CastMedia
import io.reactivex.Observable

internal class PassThroughCastManager(private val castEventObserver: CastObserver) : CastController,
    CastObserver by castEventObserver {
    /**
     * Observable.empty() completes without emitting, so subscribers receive no device list at all
     * rather than an empty list.
     */
    override fun getDevices(): Observable<List<CastDevice>> = Observable.empty()

    override fun isConnected(): Boolean = false

    override fun startCasting() {
        // no op
    }

    override fun seekTo(positionMs: Long) {
        // no op
    }

    override fun pause() {
        // no op
    }

    override fun isPlaying(): Boolean = false

    override fun getConnectedDevice(): Observable<CastDevice> = Observable.empty()

    override fun getSelectedDevice(): Observable<CastDevice> = Observable.empty()

    override fun getAvailableDevices(): Observable<List<CastDevice>> = Observable.empty()

    override fun loadMedia(languageCode: String, enable: Boolean) {
        // no op
    }

    override fun attachRouteButton(customCastButton: MediaRouteButton) {
        // no op
    }


    override fun setMedia(media: CastMedia) {
        // no op
    }

    override fun disconnect() {
        // no op
    }

    override fun setDeviceName(deviceName: String?) {
        // no op
    }

    override fun playMedia(s: String?, enable: Boolean) {
    }

    override fun getPosition(): Long = 0
    override fun bindFragment(fragmentActivity: FragmentActivity) {

    }
}
