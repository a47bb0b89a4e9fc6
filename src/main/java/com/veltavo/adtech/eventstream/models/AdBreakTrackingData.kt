/*
 * Fields of a whole-break beacon event: the action, the beacon, the start-or-end beacon type, the
 * break type and a duration that may be null.
 */
package com.veltavo.adtech.eventstream.models

import com.veltavo.adtech.common.Duration
import com.veltavo.adtech.core.models.TrackingModel

/**
 * A beacon of an ad break as a whole.
 */
interface AdBreakTrackingData {
    val action: TrackingData.TrackingAction
    val beacon: TrackingModel
    val beaconType: AdBreakBeaconType
    val duration: Duration?
    val breakType: String

    enum class AdBreakBeaconType(val value: String) {
        BREAK_START("breakStart"),
        BREAK_END("breakEnd"),
    }
}
