/*
 * Client-side SSAI beaconing for each loaded stream. The stream type picks which flag turns it on.
 * When it is on, break starts and completes, ad starts and completes, and heartbeats inside an ad
 * are turned into beacons. A set that lives for one stream drops every beacon already queued.
 * Calls go one at a time through the repository. A failed call counts as not sent, is logged
 * remotely when a logger was given, and still produces a BeaconSentEvent. The output is shared, so
 * several subscribers do not trigger duplicate calls.
 */
package com.veltavo.adtech.ssaicsb.module

import com.veltavo.adtech.common.MediaUrl
import com.veltavo.adtech.core.models.StreamType
import com.veltavo.adtech.core.models.ads.AdBreak
import com.veltavo.adtech.core.models.ads.LinearAd
import com.veltavo.adtech.core.models.toAdPosition
import com.veltavo.adtech.core.modules.CoordinatorApi
import com.veltavo.adtech.core.modules.Module
import com.veltavo.adtech.core.modules.events.AdEvents
import com.veltavo.adtech.core.modules.events.AdLifecycleEvent
import com.veltavo.adtech.core.modules.events.BeaconSentEvent
import com.veltavo.adtech.core.modules.events.ModuleEvent
import com.veltavo.adtech.core.modules.events.PlaybackEvent
import com.veltavo.adtech.core.modules.events.PlaybackStatus
import com.veltavo.adtech.core.modules.events.observeLoadedMetadata
import com.veltavo.adtech.ssaicsb.domain.SsaiBeacon
import com.veltavo.adtech.ssaicsb.domain.SsaiEventBase
import com.veltavo.adtech.ssaicsb.domain.TrackingEvent
import com.veltavo.adtech.ssaicsb.remotelogging.SsaiClientSideBeaconRemoteLoggingAdapter
import com.veltavo.adtech.ssaicsb.repository.SsaiClientSideBeaconRepositoryImpl
import io.reactivex.Observable

/**
 * Client-side beaconing for streams whose ads the server does not track: as playback passes
 * them, the breaks' and ads' own beacons are called (break impression and complete; ad
 * impression, quartiles and complete), each once per playback.
 */
class SsaiClientSideBeaconModule(
    coordinatorApi: CoordinatorApi,
    private val apiBeaconsEnabled: Boolean,
    private val clientBeaconsEnabled: Boolean,
    private val beaconRepository: SsaiClientSideBeaconRepositoryImpl,
    private val remoteLoggingAdapter: SsaiClientSideBeaconRemoteLoggingAdapter?
) : Module<BeaconSentEvent> {

    override val outputEvents: Observable<BeaconSentEvent> = coordinatorApi.moduleInputs
        .observeLoadedMetadata { loaded ->
            val enabled = if (loaded.streamType == StreamType.VOD) apiBeaconsEnabled else clientBeaconsEnabled
            // VOD streams follow apiBeaconsEnabled, and every other stream type follows
            // clientBeaconsEnabled. When the chosen flag is off, nothing is sent for that stream.
            if (!enabled) {
                Observable.empty()
            } else {
                // A new set is made for each loaded stream. set.add returns false for a key it
                // already holds, and that is what filters out a beacon whose key was already
                // queued.
                val sent = mutableSetOf<Pair<String, Any>>()
                // concatMapIterable keeps events in their order, and concatMapSingle waits for
                // each call to finish before it starts the next. An error from the repository is
                // turned into false, so one failed call does not end the stream.
                coordinatorApi.moduleInputs
                    .concatMapIterable { beaconsOf(it).filter { beacon -> sent.add(beacon.key) } }
                    .concatMapSingle { beacon ->
                        beaconRepository.sendBeacon(beacon.beacon)
                            .onErrorReturnItem(false)
                            .doOnSuccess { ok -> if (!ok) remoteLoggingAdapter?.logFailedBeacon(beacon.beacon) }
                            .map { ok -> BeaconSentEvent(beacon.beacon, beacon.adBreak, beacon.ad, ok) }
                    }
            }
        }
        .share()

    /**
     * Break-level beacons carry no ad, so their duplicate key falls back to the break. Events of
     * any other type produce no beacons.
     */
    private fun beaconsOf(event: ModuleEvent): List<Beacon> = when (event) {
        is AdLifecycleEvent.Start -> event.adBreak.breakEvents.impressions.map { Beacon(SsaiBeacon.Impression(MediaUrl(it)), event.adBreak, null) }
        is AdLifecycleEvent.Complete -> event.adBreak.breakEvents.complete.map { Beacon(SsaiBeacon.Complete(MediaUrl(it)), event.adBreak, null) }
        is AdEvents.AdStart -> event.ad.events.impressions.map { Beacon(TrackingEvent.Impression(MediaUrl(it)), event.adBreak, event.ad) }
        is AdEvents.AdComplete -> event.ad.events.completes.map { Beacon(TrackingEvent.Complete(MediaUrl(it)), event.adBreak, event.ad) }
        is PlaybackEvent.PlaybackUpdate -> quartilesOf(event)
        else -> emptyList()
    }

    /**
     * The quartile beacons an ad has reached at the heartbeat's position.
     */
    private fun quartilesOf(event: PlaybackEvent.PlaybackUpdate): List<Beacon> {
        val status = event.playbackStatus as? PlaybackStatus.InAdBreak ?: return emptyList()
        val ad = status.ad
        // This is the share of the ad already played. For example, a position 20 s into a 30 s ad
        // gives about 0.67.
        val played = event.timeline.streamPosition.toAdPosition(ad).toMillis().toDouble() / ad.duration.toMillis()
        // Each threshold is paired with the constructor of its tracking event, which builds the
        // event from a URL.
        val quartiles = listOf<Pair<Double, (MediaUrl) -> SsaiEventBase>>(
            0.25 to TrackingEvent::FirstQuartile,
            0.5 to TrackingEvent::Midpoint,
            0.75 to TrackingEvent::ThirdQuartile
        )
        // The URL lists are in the same order as the thresholds, so zip gives each threshold the
        // ad's matching URLs.
        val urls = listOf(ad.events.firstQuartiles, ad.events.midpoints, ad.events.thirdQuartiles)
        // Every quartile at or below the share played is returned on every heartbeat. For example,
        // 0.67 returns both the first quartile and the midpoint. Repeats are removed later by the
        // sent set, not here.
        return quartiles.zip(urls)
            .filter { (quartile, _) -> played >= quartile.first }
            .flatMap { (quartile, list) -> list.map { Beacon(quartile.second(MediaUrl(it)), status.adBreak, ad) } }
    }

    private data class Beacon(val beacon: SsaiEventBase, val adBreak: AdBreak, val ad: LinearAd?) {
        /**
         * The key pairs the URL with its ad, or with the break when there is no ad. A URL is
         * therefore sent once for each ad or break it belongs to, as judged by that object's
         * equals.
         */
        val key: Pair<String, Any> get() = beacon.url.value to (ad ?: adBreak)
    }

    /**
     * The module holds no resources of its own, and its calls end when their subscribers go.
     */
    override fun release() = Unit

    class Factory(
        private val apiBeaconsEnabled: Boolean,
        private val clientBeaconsEnabled: Boolean,
        private val beaconRepository: SsaiClientSideBeaconRepositoryImpl,
        private val remoteLoggingAdapter: SsaiClientSideBeaconRemoteLoggingAdapter?
    ) : Module.ModuleFactory {
        override fun create(coordinatorApi: CoordinatorApi): Module<*> = SsaiClientSideBeaconModule(
            coordinatorApi, apiBeaconsEnabled, clientBeaconsEnabled, beaconRepository, remoteLoggingAdapter
        )
    }
}
