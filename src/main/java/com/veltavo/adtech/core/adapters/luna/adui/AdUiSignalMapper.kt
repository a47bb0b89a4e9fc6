/*
 * Translates each ad UI signal into the player's ad event type. Break-level signals carry a break
 * payload and ad-level signals carry a per-ad payload. Pause and resume carry an empty payload,
 * while content start and finish carry none.
 */
package com.veltavo.adtech.core.adapters.luna.adui

import com.veltavo.adtech.core.modules.aduisignaling.AdUiSignal
import com.veltavo.adtech.core.modules.events.AdBreakEvent
import com.veltavo.adtech.core.modules.events.AdItemEvent
import com.veltavo.videoplayer.common.plugin.ads.AdEvent
import com.veltavo.videoplayer.common.plugin.ads.AdEventData

class AdUiSignalMapper {

    fun map(adUiSignal: AdUiSignal): AdEvent {
        // The when has no else branch and is used as an expression, so adding a new AdUiSignal
        // case stops compilation here until it is mapped.
        return when (adUiSignal) {
            is AdUiSignal.AdBreakStarted -> AdEvent.AdBreakStart(adUiSignal.toAdBreak())
            is AdUiSignal.AdBreakEnded -> AdEvent.AdBreakEnd(adUiSignal.toAdBreak())
            is AdUiSignal.AdStarted -> AdEvent.AdStart(adUiSignal.toAd())
            is AdUiSignal.AdEnded -> AdEvent.AdEnd(adUiSignal.toAd())
            is AdUiSignal.Paused -> AdEvent.Paused(AdEventData.Payload.Empty)
            is AdUiSignal.Resumed -> AdEvent.Resumed(AdEventData.Payload.Empty)
            is AdUiSignal.ContentStarted -> AdEvent.ContentStart
            is AdUiSignal.Finished -> AdEvent.Finished
        }
    }

    /**
     * The time offset is first resolved into a position using the break's duration, and only then
     * converted to milliseconds.
     */
    fun AdBreakEvent.toAdBreak(): AdEventData.Payload.AdBreakData {
        return AdEventData.Payload.AdBreakData(
            adCount = adBreak.ads.size,
            adBreakDurationMs = adBreak.duration.toMillis(),
            timeOffsetMs = adBreak.timeOffset.toTimePosition(adBreak.duration).toMillis(),
        )
    }

    /**
     * Carries the same break fields as toAdBreak, plus the ad's index, duration and click-through.
     * Vendor name and title stay null when the ad has no companion.
     */
    fun AdItemEvent.toAd(): AdEventData.Payload.AdData {
        return AdEventData.Payload.AdData(
            adCount = adBreak.ads.size,
            adBreakDurationMs = adBreak.duration.toMillis(),
            adIndex = adIndex,
            adDurationMs = ad.duration.toMillis(),
            clickThrough = ad.clickThroughUrl,
            timeOffsetMs = adBreak.timeOffset.toTimePosition(adBreak.duration).toMillis(),
            playheadOffsetMs = playheadMillis,
            vendorName = ad.adCompanion?.vendorName,
            title = ad.adCompanion?.creative
        )
    }
}
