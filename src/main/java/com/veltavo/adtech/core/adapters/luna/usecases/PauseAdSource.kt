/*
 * Turns the pause ad's visibility changes and load failures into the plugin's pause-ad events.
 */
package com.veltavo.adtech.core.adapters.luna.usecases

import com.veltavo.videoplayer.common.ads.event.AdEvent
import io.reactivex.Observable

interface PauseAdSource {
    fun pauseAdEvents(
        isPauseAdVisibleEvents: Observable<Boolean>,
        pauseAdFailureEvents: Observable<AdEvent.AdLoadError>
    ): Observable<LunaEvent.PauseAd>
}
