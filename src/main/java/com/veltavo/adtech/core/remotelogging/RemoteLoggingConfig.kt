package com.veltavo.adtech.core.remotelogging

import com.veltavo.adtech.common.models.DevicePlatform
import com.veltavo.adtech.core.models.Market

/**
 * What every remote log entry says about the app it comes from.
 */
interface RemoteLoggingConfig {
    val session: SessionInfo
    val market: Market
    val eventStream: String
    val openMeasurement: String
    val serverUrl: String
    val version: String

    /**
     * The device session the app runs in: its id, its group (the kind of device) and platform.
     */
    data class SessionInfo(val id: String, val group: String, val platform: DevicePlatform)
}
