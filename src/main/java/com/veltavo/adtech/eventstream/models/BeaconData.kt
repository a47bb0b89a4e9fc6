package com.veltavo.adtech.eventstream.models

import com.veltavo.adtech.core.models.TrackingModel

/**
 * A beacon that belongs to no ad.
 */
interface BeaconData {
    val action: TrackingData.TrackingAction
    val beacon: TrackingModel
}
