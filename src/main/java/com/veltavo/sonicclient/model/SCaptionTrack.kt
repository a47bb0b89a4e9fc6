package com.veltavo.sonicclient.model

/**
 * A caption file of a playback.
 */
class SCaptionTrack {
    var language: String? = null
    var format: String? = null
    var url: String? = null
}
