package com.veltavo.adtech.core.modules.events

import com.veltavo.adtech.core.models.TrackingModel
import com.veltavo.adtech.core.models.ads.AdBreak
import com.veltavo.adtech.core.models.ads.LinearAd

/**
 * A module called a beacon, of [ad] or of [adBreak] as a whole, or of neither; [success] tells
 * whether the call went through.
 */
data class BeaconSentEvent(
    val beacon: TrackingModel,
    val adBreak: AdBreak?,
    val ad: LinearAd?,
    val success: Boolean
)
