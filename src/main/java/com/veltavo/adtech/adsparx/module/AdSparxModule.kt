/*
 * Turns break-start events from the metadata source into timeline updates: each START is paired
 * with the stream position last reported by playback, its ads are fetched, and the result is
 * published. Fetches run one at a time in arrival order, so updates come out in the order breaks
 * started.
 */
package com.veltavo.adtech.adsparx.module

import com.veltavo.adtech.adsparx.domain.AdSparxEvent
import com.veltavo.adtech.adsparx.domain.AdSparxManifestEvent
import com.veltavo.adtech.adsparx.domain.AdSparxRepository
import com.veltavo.adtech.adsparx.domain.ManifestEventSource
import com.veltavo.adtech.common.MediaPosition
import com.veltavo.adtech.core.modules.CoordinatorApi
import com.veltavo.adtech.core.modules.Module
import com.veltavo.adtech.core.modules.events.AdBreaksUpdateEvent
import com.veltavo.adtech.core.modules.events.PlaybackEvent
import io.reactivex.Observable
import timber.log.Timber

/**
 * Live ad breaks from the stream's AdSparx metadata: when a break starts, its ads are fetched and
 * the break is added to the timeline at the stream position it started at. Metadata that could not
 * be read is logged and skipped.
 */
class AdSparxModule(
    coordinatorApi: CoordinatorApi,
    private val repository: AdSparxRepository,
    metadataSource: ManifestEventSource
) : Module<AdBreaksUpdateEvent> {

    /**
     * Latest stream position from playback events; a break that starts before the first one
     * arrives is placed at 0.
     */
    private var position = MediaPosition(0)
    private val positions = coordinatorApi.moduleInputs
        .ofType(PlaybackEvent::class.java)
        .subscribe { position = it.timeline.streamPosition }

    /**
     * distinct keeps one START per break id for the module's lifetime, so a repeated tag fetches
     * nothing again. A failed fetch becomes an empty list and is filtered out, so one error
     * neither ends the stream nor emits an update.
     */
    override val outputEvents: Observable<AdBreaksUpdateEvent> = metadataSource.manifestSubject
        .doOnNext { if (it is AdSparxManifestEvent.AdSparxParseError) Timber.d("AdSparx metadata not read: ${it.reason}") }
        .ofType(AdSparxEvent.DomainAdBreak::class.java)
        .filter { it.breakEvent == AdSparxEvent.DomainAdBreak.DomainBreakEvent.START }
        .distinct { it.id }
        .map { it to position }
        .concatMapSingle { (adBreak, startPosition) ->
            repository.fetchAdBreaks(adBreak.dataUrl, startPosition)
                .onErrorReturnItem(emptyList())
        }
        .filter { it.isNotEmpty() }
        .map { AdBreaksUpdateEvent(it) }
        .share()

    /**
     * Only the position subscription is held here.
     */
    override fun release() = positions.dispose()

    class AdSparxModuleDependencies(
        private val repository: AdSparxRepository,
        private val metadataSource: ManifestEventSource
    ) : Module.ModuleFactory {
        override fun create(coordinatorApi: CoordinatorApi): Module<*> = AdSparxModule(coordinatorApi, repository, metadataSource)
    }
}
