/*
 * Parses event strings from the JS bridge into InnovidPresenterEvents, publishes them on
 * outputEvents and logs them. The interface's player, view and typed ad-event methods do nothing
 * with their arguments. destroy completes both subjects and disposes the composite.
 */
package com.veltavo.adtech.playeroverlays.interactiveads.innovid.presenter

import com.veltavo.ads.ssai.AdEvent
import com.veltavo.adtech.playeroverlays.interactiveads.InteractiveAdsOverlayView
import com.veltavo.adtech.playeroverlays.interactiveads.InteractiveAdsPresenter
import com.veltavo.adtech.playeroverlays.interactiveads.innovid.InnovidJsBridge
import com.veltavo.adtech.playeroverlays.interactiveads.innovid.model.InnovidEventParser
import com.veltavo.videoplayer.common.ads.AdsPlayer
import com.veltavo.videoplayer.common.core.Playable

class InnovidPresenter : InteractiveAdsPresenter {

    val inputEvents: io.reactivex.subjects.PublishSubject<Any> = io.reactivex.subjects.PublishSubject.create()
    /**
     * As a PublishSubject, it delivers only events emitted after a subscriber joins.
     */
    val outputEvents: io.reactivex.subjects.PublishSubject<InnovidPresenterEvent> = io.reactivex.subjects.PublishSubject.create()
    private val disposables: io.reactivex.disposables.CompositeDisposable = io.reactivex.disposables.CompositeDisposable()

    fun publishEvent(event: InnovidPresenterEvent) {
        outputEvents.onNext(event)
        timber.log.Timber.d("Publishing Event from Innovid WebView: $event")
    }

    override fun handleAdEvent(event: AdEvent?) {}

    override fun <V> attachPlayer(player: V) where V : Playable, V : AdsPlayer {
        val innovidBridge =
            InnovidJsBridge(this)
    }

    override fun attachView(view: InteractiveAdsOverlayView?) {}

    override fun detachView() {}

    override fun destroy() {
        // After onComplete, a PublishSubject ignores any further onNext, so later publishEvent
        // calls reach no one.
        inputEvents.onComplete()
        outputEvents.onComplete()
        disposables.dispose()
    }

    /**
     * A String overload of handleAdEvent. A null input returns null before any parsing. It returns
     * Unit when an event was published and null when the name was not recognised.
     */
    internal fun handleAdEvent(event: String?): Unit? {
        return InnovidEventParser()
            .parse(event ?: return null)
            ?.let { publishEvent(it) }
    }
}
