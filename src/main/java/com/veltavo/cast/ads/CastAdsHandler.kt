/*
 * Turns cast session events into ad callbacks on the local player. Ad break lists from Playing
 * events go to the player's ad break handler. Position updates are checked against the
 * interactor's ad flag to publish break start and end events. The event subscription is made in
 * the constructor; once attachLifecycle registers the handler, it is rebuilt on every ON_START and
 * dropped on ON_STOP.
 */
package com.veltavo.cast.ads

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.veltavo.cast.CastMappers
import com.veltavo.player.cast.ads.CastAd
import com.veltavo.player.cast.events.CastEvent
import com.veltavo.player.cast.interactor.CastInteractor
import com.veltavo.utils.addTo
import com.veltavo.utils.log.Logger
import com.veltavo.videoplayer.VideoPlayer
import com.veltavo.videoplayer.common.plugin.ads.AdEvent
import com.veltavo.videoplayer.common.plugin.ads.AdPlaybackInfo
import io.reactivex.disposables.CompositeDisposable

class CastAdsHandler(
    private val player: VideoPlayer,
    private val castInteractor: CastInteractor
) : LifecycleObserver {

    /**
     * Holds the cast event subscription; clear() disposes it but leaves the container usable for
     * the next subscribe.
     */
    private val disposables = CompositeDisposable()
    private var lifecycle: Lifecycle? = null
    /**
     * Last ad state seen, so start and end events fire only when the state changes, not on every
     * position update.
     */
    private var adPlaying = false

    fun attachLifecycle(lifecycle: Lifecycle) {
        this.lifecycle = lifecycle
        lifecycle.addObserver(this)
    }

    init {
        subscribeToCastEvents()
    }

    fun reset() {
        // Clearing the flag means a break still running when the subscription restarts is
        // announced again by the next position update.
        adPlaying = false
        disposables.clear()
    }

    fun subscribeToCastEvents() {
        castInteractor.observeCastEvents()
            .subscribe {
                onCastEvent(it)
            }.addTo(disposables)
    }

    // Position updates are used to detect when cast ad playback starts or ends.
    private fun onCastEvent(it: CastEvent) {
        when (it) {
            is CastEvent.Playing -> dispatchAdBreakInfo(it.ads)
            is CastEvent.PositionChanged -> {
                // For example, with two position updates during an ad, the first sets the flag and
                // publishes a start, and the second matches neither branch.
                if (!adPlaying && castInteractor.isPlayingAd) {
                    adPlaying = true
                    sendAdBreakStart()
                } else if (adPlaying && !castInteractor.isPlayingAd) {
                    adPlaying = false
                    sendAdBreakEnd()
                }
            }
            else -> Unit
        }
    }

    fun dispatchAdBreakInfo(adsInfo: List<CastAd>) {
        Logger.d(
            "dispatchAdBreakInfo: ${adsInfo.size}"
        )
        player.getAdBreakHandler().onAdBreaksReceived(
            adsInfo.map { CastMappers.getAdMapper().invoke(it) }
        )
    }

    fun sendAdBreakStart() {
        player.getAdEventPublisher().publish(
            AdEvent.AdBreakStarted(
                AdPlaybackInfo.Break.Entry(1, 0, 0)
            )
        )
    }

    fun sendAdBreakEnd() {
        player.getAdEventPublisher().publish(
            AdEvent.AdBreakEnded(
                AdPlaybackInfo.Break.Entry(1, 0, 0)
            )
        )
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // Only the observer registration is removed here; the subscription is disposed only
        // through reset, as on ON_STOP.
        this.lifecycle?.removeObserver(this)
        this.lifecycle = null
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        // Resetting first disposes the subscription from init or the previous start, so events are
        // not handled twice by stacked subscriptions.
        reset()
        subscribeToCastEvents()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        reset()
    }
}
