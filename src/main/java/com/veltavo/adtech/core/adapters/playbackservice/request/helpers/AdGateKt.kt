package com.veltavo.adtech.core.adapters.playbackservice.request.helpers

import com.veltavo.adtech.core.models.Session
import com.veltavo.adtech.core.sdkutil.config.SdkConfig

internal fun shouldSkipAds(session: Session, config: SdkConfig): Boolean {
    // A missing GDPR flag counts as false, so it alone never skips ads.
    val gdpr = session.gdpr ?: false
    val openMeasurementEnabled = config.freewheel.tvDevice
    val freewheelEnabled = config.openMeasurement2.isEnabled

    return gdpr
        || session.consent?.let { it.isOptedOut } ?: false
        || !openMeasurementEnabled && freewheelEnabled && session.consent == null
}
