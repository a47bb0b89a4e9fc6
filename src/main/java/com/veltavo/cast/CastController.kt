/*
 * Declares the contract for driving a cast session from the UI. It inherits the CastObserver event
 * streams and adds commands to load and control media. Device lookups are returned as Observables,
 * and there are hooks for binding a FragmentActivity and a MediaRouteButton.
 */
package com.veltavo.cast

import androidx.fragment.app.FragmentActivity
import androidx.mediarouter.app.MediaRouteButton
import com.veltavo.player.cast.data.CastDevice
import com.veltavo.player.cast.data.CastMedia
import io.reactivex.Observable

interface CastController : CastObserver {

    fun setMedia(castMediaData: CastMedia)
    fun disconnect()
    fun startCasting()
    fun pause()
    fun seekTo(position: Long)
    fun getPosition(): Long
    fun getConnectedDevice(): Observable<CastDevice>
    fun getSelectedDevice(): Observable<CastDevice>
    fun getAvailableDevices(): Observable<List<CastDevice>>
    fun getDevices(): Observable<List<CastDevice>>
    fun isConnected(): Boolean
    fun bindFragment(fragment: FragmentActivity)
    fun attachRouteButton(button: MediaRouteButton)
    fun isPlaying(): Boolean
    fun setDeviceName(deviceName: String?)
    fun playMedia(mediaId: String?, autoPlay: Boolean)

    fun loadMedia(stringExtra: String, autoPlay: Boolean)
}
