package com.veltavo.adtech.pauseads.module

import com.veltavo.adtech.common.MediaUrl
import com.veltavo.adtech.core.models.ads.NonLinearAd
import com.veltavo.adtech.core.modules.CoordinatorApi
import com.veltavo.adtech.core.modules.Module
import com.veltavo.adtech.core.modules.events.BeaconSentEvent
import com.veltavo.adtech.core.modules.events.PauseAdEvents
import com.veltavo.adtech.core.modules.events.PlaybackStatus
import com.veltavo.adtech.core.modules.events.PlayerEvents
import com.veltavo.adtech.core.modules.events.observeLoadedMetadata
import com.veltavo.adtech.pauseads.beaconrepository.PauseAdBeaconRepositoryImpl
import com.veltavo.adtech.pauseads.events.PauseAdErrorOutputEvent
import com.veltavo.adtech.ssaicsb.domain.SsaiBeacon
import io.reactivex.Observable
import io.reactivex.Single

/**
 * Pause ads: when the viewer pauses content of a stream that has a pause ad, the ad's creative
 * is handed to the player to show over the paused video; when the player shows it, its
 * impressions are called, and when it goes away its complete beacons.
 */
class PauseAdsModule(
    coordinatorApi: CoordinatorApi,
    private val adBeaconRepository: PauseAdBeaconRepositoryImpl
) : Module<Any> {

    override val outputEvents: Observable<Any> = coordinatorApi.moduleInputs
        .observeLoadedMetadata<Any> { loaded ->
            val ad = loaded.videoMetadata?.pauseAds?.firstOrNull { it.creativeUrl != null }
            if (ad == null) {
                Observable.empty()
            } else {
                coordinatorApi.moduleInputs.concatMap { event ->
                    when {
                        event is PlayerEvents.Pause && event.playbackStatus is PlaybackStatus.InContent ->
                            Observable.just<Any>(PauseAdState.Loaded(PauseAdPayload(ad.creativeUrl, ad)))
                        event is PauseAdEvents.Shown -> beacons(ad.nonLinearEvent.impressions) { SsaiBeacon.Impression(it) }
                        event is PauseAdEvents.Hidden -> beacons(ad.nonLinearEvent.complete) { SsaiBeacon.Complete(it) }
                        else -> Observable.empty()
                    }
                }
            }
        }
        .share()

    private fun beacons(urls: List<String>, beaconOf: (MediaUrl) -> SsaiBeacon): Observable<Any> =
        Observable.fromIterable(urls).concatMapSingle { url ->
            adBeaconRepository.sendBeacon(url)
                .map<Any> { ok -> BeaconSentEvent(beaconOf(MediaUrl(url)), null, null, ok) }
                .onErrorResumeNext { error: Throwable -> Single.just(PauseAdErrorOutputEvent(error)) }
        }

    override fun release() = Unit

    /**
     * What the module has for the player to show.
     */
    sealed class PauseAdState {
        data class Loaded(val payload: PauseAdPayload) : PauseAdState()
    }

    /**
     * A pause ad's [creative], the address of the image to show.
     */
    data class PauseAdPayload(val creative: String?, val ad: NonLinearAd)

    class Factory(private val adBeaconRepository: PauseAdBeaconRepositoryImpl) : Module.ModuleFactory {
        override fun create(coordinatorApi: CoordinatorApi): Module<*> = PauseAdsModule(coordinatorApi, adBeaconRepository)
    }
}
