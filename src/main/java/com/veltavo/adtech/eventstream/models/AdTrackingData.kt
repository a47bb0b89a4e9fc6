/*
 * Describes a beacon report tied to one ad: the ad's identifiers, duration and break type, the
 * beacon itself, whether it was sent or failed, and which tracking point it marks. Each tracking
 * point carries the string it is reported under.
 */
package com.veltavo.adtech.eventstream.models

import com.veltavo.adtech.common.Duration
import com.veltavo.adtech.core.models.TrackingModel

/**
 * A beacon of an ad.
 */
interface AdTrackingData {
    val action: TrackingData.TrackingAction
    val creativeId: String?
    val campaignId: String?
    val adId: String?
    val thirdPartyCreativeId: String?
    val duration: Duration?
    val assetId: String?
    val breakType: String
    val beacon: TrackingModel
    val beaconType: TrackingBeaconType

    enum class TrackingBeaconType(val value: String) {
        IMPRESSION("impression"),
        FIRST_QUARTILE("firstQuartile"),
        MIDPOINT("midpoint"),
        THIRD_QUARTILE("thirdQuartile"),
        COMPLETE("complete"),
        CLICK_THROUGH("clickThrough"),
        CLICK_TRACKING("clickTracking"),
    }
}
