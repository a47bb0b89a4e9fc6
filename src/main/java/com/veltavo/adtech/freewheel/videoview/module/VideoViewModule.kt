/*
 * Sends one video view beacon for a loaded stream, at the first content start, and reports whether
 * it went through. For each loaded stream, the stream type picks which flag governs the beacon.
 * When the stream has a view URL and that flag is on, the module waits for the first
 * ContentEvent.Start. It then appends the playhead in seconds as a ct query parameter and hands
 * the beacon to the repository. The repository's answer becomes a BeaconSentEvent on the shared
 * output, with false when the send fails.
 */
package com.veltavo.adtech.freewheel.videoview.module

import com.veltavo.adtech.common.MediaUrl
import com.veltavo.adtech.core.models.PlayheadTimeUseCase
import com.veltavo.adtech.core.models.StreamType
import com.veltavo.adtech.core.modules.CoordinatorApi
import com.veltavo.adtech.core.modules.Module
import com.veltavo.adtech.core.modules.events.BeaconSentEvent
import com.veltavo.adtech.core.modules.events.ContentEvent
import com.veltavo.adtech.core.modules.events.observeLoadedMetadata
import com.veltavo.adtech.freewheel.videoview.domain.VideoViewBeacon
import io.reactivex.Observable

/**
 * Counts a view of the content: when the content of a loaded stream first starts, its video view
 * beacon is called with the playhead, once. On-demand views are counted here unless the API
 * beacons are the server's ([apiBeaconsEnabled] off), live ones unless the client beacons are.
 */
class VideoViewModule(
    coordinatorApi: CoordinatorApi,
    private val playheadTimeUseCase: PlayheadTimeUseCase,
    private val apiBeaconsEnabled: Boolean,
    private val clientBeaconsEnabled: Boolean,
    private val videoViewRepository: VideoViewRepository
) : Module<BeaconSentEvent> {

    /**
     * share lets several subscribers run on one upstream subscription, so concurrent subscribers
     * don't each trigger their own send.
     */
    override val outputEvents: Observable<BeaconSentEvent> = coordinatorApi.moduleInputs
        .observeLoadedMetadata { loaded ->
            val url = loaded.videoMetadata?.videoViewUrl
            // VOD streams follow apiBeaconsEnabled; every other stream type follows
            // clientBeaconsEnabled.
            val enabled = if (loaded.streamType == StreamType.VOD) apiBeaconsEnabled else clientBeaconsEnabled
            // A missing view URL or a disabled flag gives an empty stream, so that load sends no
            // beacon.
            if (url == null || !enabled) {
                Observable.empty()
            } else {
                // take(1) limits the beacon to the first content start of this load; later starts,
                // such as after an ad break, send nothing.
                coordinatorApi.moduleInputs.ofType(ContentEvent.Start::class.java)
                    .take(1)
                    .concatMapSingle { start ->
                        val separator = if (url.contains('?')) '&' else '?'
                        // The separator keeps an existing query intact: for a url ending in v?id=1
                        // and a playhead of 12, the call ends in v?id=1&ct=12, and without a '?'
                        // it would end in v?ct=12.
                        val beacon = VideoViewBeacon(MediaUrl("$url${separator}ct=${playheadTimeUseCase.playheadSeconds(start.timeline)}"))
                        // An error from the repository becomes false instead of ending the stream,
                        // so the failure is still reported as an event carrying the beacon.
                        videoViewRepository.sendBeacon(beacon)
                            .onErrorReturnItem(false)
                            .map { sent -> BeaconSentEvent(beacon, null, null, sent) }
                    }
            }
        }
        .share()

    /**
     * There is nothing to dispose here; the subscriptions belong to whoever subscribes to
     * outputEvents.
     */
    override fun release() = Unit

    class Factory(
        private val playheadTimeUseCase: PlayheadTimeUseCase,
        private val apiBeaconsEnabled: Boolean,
        private val clientBeaconsEnabled: Boolean,
        private val videoViewRepository: VideoViewRepository
    ) : Module.ModuleFactory {
        /**
         * Each call builds a new module for the given coordinator, with this factory's flags and
         * repository.
         */
        override fun create(coordinatorApi: CoordinatorApi): Module<*> = VideoViewModule(
            coordinatorApi, playheadTimeUseCase, apiBeaconsEnabled, clientBeaconsEnabled, videoViewRepository
        )
    }
}
