package com.veltavo.adtech.eventstream.models

import com.veltavo.adtech.common.Duration
import com.veltavo.adtech.common.MediaPosition
import com.veltavo.adtech.common.models.DevicePlatform

/**
 * What every event stream event says about the playback it belongs to and where it was.
 */
interface EventStreamSchema {
    val videoId: String
    val playbackId: String
    val streamProviderSessionId: String?
    val platform: DevicePlatform
    val contentPosition: MediaPosition
    val streamPosition: MediaPosition
    val totalStreamDuration: Duration?
    val totalContentDuration: Duration?
}
