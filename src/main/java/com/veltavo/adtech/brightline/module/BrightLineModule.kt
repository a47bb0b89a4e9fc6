/*
 * Narrows coordinator inputs to interactive ad errors raised while a BrightLine companion plays,
 * republishing each exception as an error event.
 */
package com.veltavo.adtech.brightline.module

import com.veltavo.adtech.brightline.events.BrightLineErrorOutputEvent
import com.veltavo.adtech.core.models.ads.LinearAd
import com.veltavo.adtech.core.modules.CoordinatorApi
import com.veltavo.adtech.core.modules.Module
import com.veltavo.adtech.core.modules.events.InteractiveAdEvent
import com.veltavo.adtech.core.modules.events.PlaybackStatus
import io.reactivex.Observable

/**
 * Reports the failures of BrightLine interactive ads: an overlay error during an ad whose
 * companion is BrightLine's.
 */
class BrightLineModule(coordinatorApi: CoordinatorApi) : Module<BrightLineErrorOutputEvent> {

    /**
     * An error outside an ad break, or whose ad has no BrightLine companion, casts to null and is
     * dropped; share gives every subscriber one upstream subscription.
     */
    override val outputEvents: Observable<BrightLineErrorOutputEvent> = coordinatorApi.moduleInputs
        .ofType(InteractiveAdEvent.Error::class.java)
        .filter { (it.playbackStatus as? PlaybackStatus.InAdBreak)?.ad?.adCompanion is LinearAd.Companion.BrightLine }
        .map { BrightLineErrorOutputEvent(it.exception) }
        .share()

    /**
     * Nothing is subscribed here, so release has nothing to free.
     */
    override fun release() = Unit

    class Factory : Module.ModuleFactory {
        override fun create(coordinatorApi: CoordinatorApi): Module<*> = BrightLineModule(coordinatorApi)
    }
}
