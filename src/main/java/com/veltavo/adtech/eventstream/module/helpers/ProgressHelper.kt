/*
 * Turns each beacon call result into one of three output events. A beacon that belongs to an ad
 * and is a known ad tracking point gives an ad tracking event, a break beacon that is an
 * SsaiBeacon gives a break tracking event, and anything else gives a plain beacon event. The
 * common fields come from PlaybackState with no timeline, so their positions are zero.
 */
package com.veltavo.adtech.eventstream.module.helpers

import com.veltavo.adtech.core.modules.events.BeaconSentEvent
import com.veltavo.adtech.eventstream.models.AdBreakTrackingData.AdBreakBeaconType
import com.veltavo.adtech.eventstream.models.AdTrackingData.TrackingBeaconType
import com.veltavo.adtech.eventstream.models.TrackingData.TrackingAction
import com.veltavo.adtech.eventstream.module.EventsModule.OutputEvent as EventsModuleOutputEvent
import com.veltavo.adtech.ssaicsb.domain.SsaiBeacon
import com.veltavo.adtech.ssaicsb.domain.TrackingEvent

/**
 * Reports the beacons modules call as they track the ads' progress: of an ad, of a break as a
 * whole, or of neither.
 */
class ProgressHelper(private val state: PlaybackState) {

    fun trackingEvent(event: BeaconSentEvent): EventsModuleOutputEvent {
        val action = if (event.success) TrackingAction.SENT else TrackingAction.FAILED
        val schema = state.schema(null)
        // The break position's name in lower case, or "unknown" when there is no break or no
        // position.
        val breakType = event.adBreak?.position?.name?.lowercase() ?: "unknown"
        val ad = event.ad
        val adBeaconType = adBeaconType(event)
        // Order matters: a beacon with an ad but no known ad tracking type falls through to the
        // break check, so it can still be reported as a break event.
        return when {
            ad != null && adBeaconType != null -> EventsModuleOutputEvent.AdTrackingEvent(
                eventStreamSchema = schema,
                action = action,
                creativeId = ad.creativeId,
                campaignId = ad.adSourceMetadata?.campaignId,
                adId = ad.adId,
                thirdPartyCreativeId = ad.adSourceMetadata?.creativeId,
                duration = ad.duration,
                assetId = ad.creative,
                breakType = breakType,
                beacon = event.beacon,
                beaconType = adBeaconType
            )
            // Any SsaiBeacon that is not an impression counts as the end of the break.
            event.adBreak != null && event.beacon is SsaiBeacon -> EventsModuleOutputEvent.AdBreakTrackingEvent(
                eventStreamSchema = schema,
                action = action,
                beacon = event.beacon,
                beaconType = if (event.beacon is SsaiBeacon.Impression) AdBreakBeaconType.BREAK_START else AdBreakBeaconType.BREAK_END,
                duration = event.adBreak.duration,
                breakType = breakType
            )
            else -> EventsModuleOutputEvent.BeaconEvent(schema, action, event.beacon)
        }
    }

    /**
     * Maps tracking event classes to ad beacon types. Any other beacon class gives null, which
     * keeps the beacon out of the ad branch.
     */
    private fun adBeaconType(event: BeaconSentEvent): TrackingBeaconType? = when (event.beacon) {
        is TrackingEvent.Impression -> TrackingBeaconType.IMPRESSION
        is TrackingEvent.FirstQuartile -> TrackingBeaconType.FIRST_QUARTILE
        is TrackingEvent.Midpoint -> TrackingBeaconType.MIDPOINT
        is TrackingEvent.ThirdQuartile -> TrackingBeaconType.THIRD_QUARTILE
        is TrackingEvent.Complete -> TrackingBeaconType.COMPLETE
        is TrackingEvent.ClickThrough -> TrackingBeaconType.CLICK_THROUGH
        is TrackingEvent.ClickTracking -> TrackingBeaconType.CLICK_TRACKING
        else -> null
    }
}
