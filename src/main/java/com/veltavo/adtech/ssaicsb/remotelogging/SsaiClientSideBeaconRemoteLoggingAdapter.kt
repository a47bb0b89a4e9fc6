/*
 * Sends a WARN remote log entry for a beacon call that failed. The entry records the beacon's
 * class name as its type, together with its URL.
 */
package com.veltavo.adtech.ssaicsb.remotelogging

import com.veltavo.adtech.core.remotelogging.RemoteLogger
import com.veltavo.adtech.core.remotelogging.models.LogEntry
import com.veltavo.adtech.core.remotelogging.models.RemoteLogLevel
import com.veltavo.adtech.ssaicsb.domain.SsaiEventBase
import kotlinx.serialization.Serializable

/**
 * Logs the ad beacons that could not be called.
 */
class SsaiClientSideBeaconRemoteLoggingAdapter(private val remoteLogger: RemoteLogger) {

    /**
     * The entry is named beaconFailed under clientSideBeacon. The FailedBeacon data goes in with
     * its kotlinx serializer, and the two trailing arguments are null.
     */
    fun logFailedBeacon(beacon: SsaiEventBase) {
        remoteLogger.log(
            LogEntry("beaconFailed", "clientSideBeacon", RemoteLogLevel.WARN),
            FailedBeacon(beacon::class.java.simpleName, beacon.url.value),
            FailedBeacon.serializer(),
            null,
            null
        )
    }

    /**
     * The kotlinx serialization plugin generates the serializer that logFailedBeacon passes to the
     * logger.
     */
    @Serializable
    data class FailedBeacon(val type: String, val url: String)
}
