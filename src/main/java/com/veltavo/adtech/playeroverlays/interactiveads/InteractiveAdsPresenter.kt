/*
 * Defines the calls the overlay view makes on a presenter; both the composite and each
 * sub-presenter it fans out to implement them.
 */
package com.veltavo.adtech.playeroverlays.interactiveads

import com.veltavo.ads.ssai.AdEvent
import com.veltavo.videoplayer.common.ads.AdPlayback
import com.veltavo.videoplayer.common.core.Playable

interface InteractiveAdsPresenter {

    fun <V> attachPlayer(player: V) where V : Playable, V : AdPlayback

    fun attachView(view: InteractiveAdsOverlayView?)

    fun handleAdEvent(event: AdEvent?)

    fun destroy()

    fun detachView()
}
