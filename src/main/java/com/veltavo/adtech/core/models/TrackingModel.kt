package com.veltavo.adtech.core.models

import com.veltavo.adtech.common.MediaUrl

/**
 * A beacon: a URL that is called when something happened.
 */
interface TrackingModel {
    val url: MediaUrl
}
