package com.veltavo.sonicclient.model

import com.github.jasminb.jsonapi.annotations.Id
import com.github.jasminb.jsonapi.annotations.Relationship
import com.github.jasminb.jsonapi.annotations.Type

/**
 * An episode, clip or movie, or (on a channel's playback) the live channel in [channel].
 */
@Type("video")
class SVideo {
    @Id
    var id: String? = null
    var alternateId: String? = null
    var name: String? = null
    var description: String? = null
    /** "EPISODE", "CLIP" or "MOVIE". */
    var videoType: String? = null
    var seasonNumber: Int? = null
    var episodeNumber: Int? = null
    var videoDuration: Long? = null
    var airDate: String? = null
    var rating: String? = null
    /** True when the video plays only for a viewer signed in with a TV provider. */
    var requiresAuth: Boolean? = null
    /** Whether the viewer who asked may watch it: false while it needs a TV provider sign-in the viewer lacks. */
    var entitlement: Boolean? = null
    /** The address of the video's stream; none for a video without one. */
    var streamUrl: String? = null

    @Relationship("show")
    var show: SShow? = null

    @Relationship("images")
    var images: List<SImage>? = null

    @Relationship("primaryChannel")
    var channel: SChannel? = null

    /** The video's page addresses, the canonical one first, e.g. "/video/vid-kitchen-s1e2". */
    @Relationship("routes")
    var routes: List<SRoute>? = null
}
