package com.veltavo.sonicclient.model

import com.github.jasminb.jsonapi.annotations.Id
import com.github.jasminb.jsonapi.annotations.Type

/**
 * The server's record of a playback position report.
 */
@Type("playbackReport")
class SPlaybackReport {
    @Id
    var id: String? = null
    var position: Long? = null
}
