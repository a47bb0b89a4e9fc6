package com.veltavo.adtech.freewheel.videoview.domain

import com.veltavo.adtech.common.MediaUrl
import com.veltavo.adtech.core.models.TrackingModel

/**
 * The beacon that counts a view of the content.
 */
data class VideoViewBeacon(val endpoint: MediaUrl) : TrackingModel {
    override val url: MediaUrl get() = endpoint
}
