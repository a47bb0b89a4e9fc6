/*
 * Turns interactive ad errors into error output events. It does so only when the error happens in
 * an ad break whose current ad has an Innovid companion. All other interactive ad errors are
 * dropped.
 */
package com.veltavo.adtech.innovid.module

import com.veltavo.adtech.core.models.ads.LinearAd
import com.veltavo.adtech.core.modules.CoordinatorApi
import com.veltavo.adtech.core.modules.Module
import com.veltavo.adtech.core.modules.events.InteractiveAdErrorOutputEvent
import com.veltavo.adtech.core.modules.events.InteractiveAdEvent
import com.veltavo.adtech.core.modules.events.PlaybackStatus
import io.reactivex.Observable

/**
 * Reports the failures of Innovid interactive ads: an overlay error during an ad whose companion
 * is Innovid's.
 */
class InnovidModule(coordinatorApi: CoordinatorApi) : Module<InteractiveAdErrorOutputEvent> {

    /**
     * The as? cast and the ?. chain turn errors outside an ad break, or on an ad without a
     * companion, into null, which fails the filter. share lets subscribers run on one upstream
     * subscription.
     */
    override val outputEvents: Observable<InteractiveAdErrorOutputEvent> = coordinatorApi.moduleInputs
        .ofType(InteractiveAdEvent.Error::class.java)
        .filter { (it.playbackStatus as? PlaybackStatus.InAdBreak)?.ad?.adCompanion is LinearAd.Companion.Innovid }
        .map { InteractiveAdErrorOutputEvent(it.exception) }
        .share()

    /**
     * There are no subscriptions of its own to dispose.
     */
    override fun release() = Unit

    class Factory : Module.ModuleFactory {
        override fun create(coordinatorApi: CoordinatorApi): Module<*> = InnovidModule(coordinatorApi)
    }
}
