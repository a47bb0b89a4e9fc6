/*
 * Links a player's ad, fullscreen and state streams to the BrightLine adapter, and sends the
 * adapter's ad events back into the player. attachPlayer subscribes only when a view is already
 * attached, so attachView must run first. Mapped presenter events go to the adapter's
 * presenterEvents. The adapter's adEvents are moved to the main scheduler and published on the
 * player's interactiveAdPublisher. destroy ends both subscriptions, but detachView does not.
 */
package com.veltavo.adtech.playeroverlays.interactiveads.brightline.presenter

import com.veltavo.ads.ssai.AdEvent
import com.veltavo.adtech.common.SchedulerProvider
import com.veltavo.adtech.common.extensions.addTo
import com.veltavo.adtech.playeroverlays.interactiveads.InteractiveAdsOverlayView
import com.veltavo.adtech.playeroverlays.interactiveads.InteractiveAdsPresenter
import com.veltavo.adtech.playeroverlays.interactiveads.brightline.adapter.BrightLineAdapter
import com.veltavo.utils.addTo as utilsAddTo
import com.veltavo.videoplayer.common.ads.AdsPlayer
import com.veltavo.videoplayer.common.ads.event.AdsEvent
import com.veltavo.videoplayer.common.core.Playable

class BrightLinePresenter(
    private val brightLineAdapter: BrightLineAdapter,
    private val schedulerProvider: SchedulerProvider = SchedulerProvider.default()
) : InteractiveAdsPresenter {

    private val disposables = io.reactivex.disposables.CompositeDisposable()
    private var overlayView: InteractiveAdsOverlayView? = null

    override fun <V> attachPlayer(player: V) where V : Playable, V : AdsPlayer {
        // Clearing first means a repeat call drops the previous player's subscriptions. With no
        // view attached, the call only clears and subscribes nothing.
        disposables.clear()
        overlayView?.let {
            mapBrightLinePresenterEvents(player, it)
                .subscribe { event ->
                    forwardEvent(event)
                }
                .utilsAddTo(disposables)
            // Because of observeOn, publishAdEvent runs on the main scheduler, whatever thread the
            // adapter emits from.
            brightLineAdapter.adEvents
                .observeOn(schedulerProvider.main())
                .subscribe { event ->
                    publishAdEvent(player, event)
                }
                .addTo(disposables)
        }
    }

    private fun forwardEvent(event: BrightLinePresenterEvent) {
        brightLineAdapter.presenterEvents.onNext(event)
    }

    /**
     * Does nothing here; this presenter gets its events from the streams set up in attachPlayer.
     */
    override fun handleAdEvent(event: AdEvent?) {}

    private fun publishAdEvent(player: AdsPlayer, event: AdsEvent) {
        player.interactiveAdPublisher.onNext(event)
    }

    /**
     * Releases the adapter and drops the view. The subscriptions made in attachPlayer are cleared
     * here.
     */
    override fun destroy() {
        disposables.clear()
        brightLineAdapter.release()
        overlayView = null
    }

    /**
     * The subscriptions stay active, and they still hold the view captured when attachPlayer ran.
     */
    override fun detachView() {
        overlayView = null
    }

    override fun attachView(view: InteractiveAdsOverlayView?) {
        overlayView = view
    }

    /**
     * ShowAd and PlayerStateChange carry the view captured when attachPlayer ran, not the view
     * attached at the time they are emitted.
     */
    sealed class BrightLinePresenterEvent {
        data class ShowAd(val creative: String, val view: InteractiveAdsOverlayView) : BrightLinePresenterEvent()
        object HideAd : BrightLinePresenterEvent()
        data class PlayerStateChange(val isFullScreen: Boolean, val view: InteractiveAdsOverlayView) : BrightLinePresenterEvent()
    }
}
