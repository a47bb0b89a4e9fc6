package com.veltavo.sonicclient.model

import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.databind.JsonNode
import com.github.jasminb.jsonapi.annotations.Id
import com.github.jasminb.jsonapi.annotations.Type
import com.veltavo.sonicclient.rx.SonicException

/**
 * A video's playback: its streams and captions, or, when the request failed, the [exception].
 */
@Type("videoPlayback")
class SVideoPlaybackV3 {
    @Id
    var id: String? = null
    var streaming: List<SStreaming>? = null
    var captions: List<SCaptionTrack>? = null
    /** How often, in seconds, the app reports the playback position. */
    var reportProgressInterval: Int? = null
    /**
     * The stream's server-side ads, as the ad insertion service answers them: its provider, its
     * session and its ad breaks. The player's ad plugin reads it as the item's SSAI_INFO.
     */
    var ssaiInfo: JsonNode? = null

    @JsonIgnore
    var exception: SonicException? = null
}
