/*
 * Drives KantarAdapter from module inputs to measure content. For each loaded stream the tracking
 * check decides. When it passes, the adapter starts a measurement under the stream's video id and
 * then receives every module input. Content start and Resume open a stretch at the content
 * position in milliseconds; content complete, Pause and SeekStart close it; Stop ends the
 * measurement. The subscription lives in disposables until release, which also ends any
 * measurement still open.
 */
package com.veltavo.adtech.kantar.module

import com.veltavo.adtech.common.extensions.addTo
import com.veltavo.adtech.core.modules.CoordinatorApi
import com.veltavo.adtech.core.modules.Module
import com.veltavo.adtech.core.modules.AudienceMeasurementTrackingUseCase
import com.veltavo.adtech.core.modules.events.ContentEvent
import com.veltavo.adtech.core.modules.events.LoadedMetadataEvent
import com.veltavo.adtech.core.modules.events.PlaybackEvent
import com.veltavo.adtech.core.modules.events.PlayerEvents
import com.veltavo.adtech.core.modules.events.mapLoadedStream
import com.veltavo.adtech.kantar.adapter.KantarAdapter
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

/**
 * Kantar audience measurement of content (ads are not measured): a tracked user's stream is
 * measured from its load to its stop, stretch by stretch as the content plays.
 */
class KantarModule(
    coordinatorApi: CoordinatorApi,
    private val config: KantarModuleConfig,
    private val adapter: KantarAdapter,
    private val userTrackingUseCase: AudienceMeasurementTrackingUseCase
) : Module<Nothing> {

    /**
     * There are no outputs; the work is done through the adapter.
     */
    override val outputEvents: Observable<Nothing> = Observable.empty()
    private val disposables = CompositeDisposable()

    init {
        // Events with no branch in the when below pass without effect. For example, Start at 0 s,
        // Pause at 40 s, Resume at 55 s and Complete at 90 s record the stretches (0, 40000) and
        // (55000, 90000).
        coordinatorApi.moduleInputs
            .mapLoadedStream { stream, metadata ->
                if (userTrackingUseCase.shouldTrackUser(stream.session, !config.isGdpr || stream.session.consent?.allowTracking == true, config.devicePlatform)) {
                    // startStream first ends any measurement still open, so a new load replaces
                    // the previous stream's measurement before its events arrive.
                    adapter.startStream(metadata.videoId, attributes(metadata))
                    coordinatorApi.moduleInputs
                } else {
                    Observable.empty()
                }
            }
            .subscribe { event ->
                when (event) {
                    is ContentEvent.Start -> adapter.play(event.timeline.contentPosition.toMillis())
                    is ContentEvent.Complete -> adapter.stop(event.timeline.contentPosition.toMillis())
                    is PlayerEvents.Resume -> adapter.play(event.timeline.contentPosition.toMillis())
                    is PlayerEvents.Pause, is PlaybackEvent.SeekStart ->
                        adapter.stop((event as PlaybackEvent).timeline.contentPosition.toMillis())
                    is PlayerEvents.Stop -> adapter.stopStream()
                }
            }
            .addTo(disposables)
    }

    /**
     * program falls back to the video id when the show has no name. The adapter adds the app's
     * package name as a further attribute.
     */
    private fun attributes(metadata: LoadedMetadataEvent): Map<String, String> = mapOf(
        "site" to config.identity.siteId,
        "country" to config.identity.countryCode,
        "channel" to config.identity.channel,
        "mediaType" to config.identity.mediaType,
        "contentType" to config.contentType,
        "program" to (metadata.programMetadata.showName ?: metadata.videoId),
        "platform" to config.devicePlatform.key,
        "market" to config.market.value
    )

    /**
     * Disposing first stops new events; stopStream then logs and clears whatever the adapter still
     * holds.
     */
    override fun release() {
        disposables.dispose()
        adapter.stopStream()
    }

    class KantarModuleFactory(
        private val config: KantarModuleConfig,
        private val adapter: KantarAdapter,
        private val userTrackingUseCase: AudienceMeasurementTrackingUseCase
    ) : Module.ModuleFactory {
        /**
         * Every module this factory creates shares the one adapter. So any module's release or
         * startStream clears the adapter's current measurement, whichever module started it.
         */
        override fun create(coordinatorApi: CoordinatorApi): Module<*> =
            KantarModule(coordinatorApi, config, adapter, userTrackingUseCase)
    }
}
