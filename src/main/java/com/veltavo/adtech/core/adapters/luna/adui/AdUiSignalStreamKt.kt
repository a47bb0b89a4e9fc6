/*
 * Maps a stream of ad UI signals to player ad events one to one. A single mapper is reused for
 * every emission of the returned stream.
 */
package com.veltavo.adtech.core.adapters.luna.adui

import com.veltavo.adtech.core.modules.aduisignaling.AdUiSignal
import com.veltavo.videoplayer.common.plugin.ads.AdEvent
import io.reactivex.Observable

fun mapAdUiSignals(adUiSignalOutputEvents: Observable<AdUiSignal>): Observable<AdEvent> {
    val mapper = AdUiSignalMapper()

    return adUiSignalOutputEvents.map { mapper.map(it) }
}
