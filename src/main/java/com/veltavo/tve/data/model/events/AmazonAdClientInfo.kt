/*
 * Pairs an advertising identifier with whether limited ad tracking is enabled.
 */
package com.veltavo.tve.data.model.events

data class AmazonAdClientInfo(
    val advertisingId: String,
    val isLimitAdTrackingEnabled: Boolean
)
