/*
 * Turns each result of pluckSecondWithLatestFrom over player seeked and plugin seek events into a
 * SeekRequest built from its trigger time cap. Results that do not implement SeekTriggerEvent are
 * dropped by ofType.
 */
package com.veltavo.adtech.adskip

import com.veltavo.adtech.common.extensions.pluckSecondWithLatestFrom
import com.veltavo.adtech.core.modules.events.PlaybackEvent
import com.veltavo.adtech.core.modules.events.PluginSeekEvent

import io.reactivex.Observable

fun getSeekEvents(
    pluginSeekEvents: Observable<PluginSeekEvent>,
    playerSeekedEvents: Observable<PlaybackEvent.PlayerSeekedEvent>
): Observable<AdSkipModule.SeekRequest> {
    return playerSeekedEvents
        .pluckSecondWithLatestFrom(pluginSeekEvents)
        .ofType(SeekTriggerEvent::class.java)
        .map {
            AdSkipModule.SeekRequest(
                it.triggerTimeCap
            )
        }
}
