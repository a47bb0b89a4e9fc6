/*
 * Turns the coordinator's module inputs into ad UI signals, at most one per input; inputs that map
 * to none are dropped. The module keeps no state, so release does nothing, and the factory builds
 * one module per coordinator.
 */
package com.veltavo.adtech.core.modules.aduisignaling

import com.veltavo.adtech.core.modules.CoordinatorApi
import com.veltavo.adtech.core.modules.Module
import com.veltavo.adtech.core.modules.events.AdEvents
import com.veltavo.adtech.core.modules.events.AdLifecycleEvent
import com.veltavo.adtech.core.modules.events.ContentEvent
import com.veltavo.adtech.core.modules.events.ModuleEvent
import com.veltavo.adtech.core.modules.events.PlaybackEvent
import com.veltavo.adtech.core.modules.events.PlaybackStatus
import com.veltavo.adtech.core.modules.events.PlayerEvents
import io.reactivex.Observable

/**
 * Tells the player's ad UI what plays: breaks and ads as they start and end, pauses and resumes
 * inside a break, content starting again and the playback finishing.
 */
class AdUiSignalingModule(coordinatorApi: CoordinatorApi) : Module<AdUiSignal> {

    /**
     * Wrapping each result in a list of zero or one lets concatMapIterable drop nulls and keep
     * input order; share() gives all subscribers one upstream subscription.
     */
    override val outputEvents: Observable<AdUiSignal> = coordinatorApi.moduleInputs
        .concatMapIterable { listOfNotNull(signalOf(it)) }
        .share()

    /**
     * Pause and resume map only while the status is an ad break, so content pauses send nothing;
     * break and ad events pass their fields through unchanged.
     */
    private fun signalOf(event: ModuleEvent): AdUiSignal? = when (event) {
        is AdLifecycleEvent.Start -> AdUiSignal.AdBreakStarted(event.adBreak)
        is AdLifecycleEvent.Complete -> AdUiSignal.AdBreakEnded(event.adBreak)
        is AdEvents.AdStart -> AdUiSignal.AdStarted(event.adBreak, event.ad, event.adIndex, event.playheadMillis)
        is AdEvents.AdComplete -> AdUiSignal.AdEnded(event.adBreak, event.ad, event.adIndex, event.playheadMillis)
        is PlayerEvents.Pause -> AdUiSignal.Paused.takeIf { event.playbackStatus is PlaybackStatus.InAdBreak }
        is PlayerEvents.Resume -> AdUiSignal.Resumed.takeIf { event.playbackStatus is PlaybackStatus.InAdBreak }
        is ContentEvent.Start -> AdUiSignal.ContentStarted
        is PlaybackEvent.PlaybackComplete -> AdUiSignal.Finished
        else -> null
    }

    override fun release() = Unit

    class Factory : Module.ModuleFactory {
        override fun create(coordinatorApi: CoordinatorApi): Module<*> = AdUiSignalingModule(coordinatorApi)
    }
}
