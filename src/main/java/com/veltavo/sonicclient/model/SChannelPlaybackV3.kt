package com.veltavo.sonicclient.model

import com.fasterxml.jackson.annotation.JsonIgnore
import com.github.jasminb.jsonapi.annotations.Id
import com.github.jasminb.jsonapi.annotations.Type
import com.veltavo.sonicclient.rx.SonicException

/**
 * A live channel's playback, or, when the request failed, the [exception].
 */
@Type("channelPlayback")
class SChannelPlaybackV3 {
    @Id
    var id: String? = null
    var streaming: List<SStreaming>? = null
    var captions: List<SCaptionTrack>? = null
    /** The video on air now. */
    var videoId: String? = null
    var reportProgressInterval: Int? = null

    @JsonIgnore
    var exception: SonicException? = null
}
