package com.veltavo.sonicclient.model

/**
 * One stream of a playback: its address and format, and the DRM licence server if it is
 * protected.
 */
class SStreaming {
    var type: String? = null
    var url: String? = null
    var mimeType: String? = null
    var licenseUrl: String? = null
}
