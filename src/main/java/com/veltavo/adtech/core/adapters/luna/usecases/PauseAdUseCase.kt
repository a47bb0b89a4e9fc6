/*
 * Builds PauseAd events from two sources and merges them. Visibility changes become error-free
 * events, and each load failure is reported together with the latest visibility value.
 */
package com.veltavo.adtech.core.adapters.luna.usecases

import com.veltavo.adtech.common.extensions.pairWithLatestFrom
import com.veltavo.videoplayer.common.ads.event.AdEvent
import io.reactivex.Observable

internal class PauseAdUseCase() : PauseAdSource {
    override fun pauseAdEvents(
        isPauseAdVisibleEvents: Observable<Boolean>,
        pauseAdFailureEvents: Observable<AdEvent.AdLoadError>
    ): Observable<LunaEvent.PauseAd> {
        // Consecutive identical visibility events are dropped, so only actual changes are emitted.
        val visibleEvents = isPauseAdVisibleEvents
            .map { LunaEvent.PauseAd(it, null) }
            .distinctUntilChanged()
        // Each failure is paired with the most recent visibility flag, so the error event also
        // records whether the pause ad was showing.
        val failureEvents = pauseAdFailureEvents
            .ofType(AdEvent.AdLoadError::class.java)
            .pairWithLatestFrom(isPauseAdVisibleEvents)
            .map { (error, shown) -> LunaEvent.PauseAd(shown, error) }

        return Observable.merge(failureEvents, visibleEvents)
    }
}
