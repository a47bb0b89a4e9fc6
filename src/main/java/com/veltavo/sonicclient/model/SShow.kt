package com.veltavo.sonicclient.model

import com.github.jasminb.jsonapi.annotations.Id
import com.github.jasminb.jsonapi.annotations.Relationship
import com.github.jasminb.jsonapi.annotations.Type

/**
 * A show or a movie, with its seasons.
 */
@Type("show")
class SShow {
    @Id
    var id: String? = null
    var alternateId: String? = null
    var name: String? = null
    var description: String? = null
    /** "show" or "movie". */
    var showType: String? = null
    var genre: String? = null
    var airingInfo: String? = null
    var seasonNumbers: List<Int>? = null
    var episodeCount: Int? = null
    /** Whether the show is on the asking viewer's My List (favorites). */
    var favorite: Boolean? = null

    @Relationship("images")
    var images: List<SImage>? = null

    @Relationship("primaryChannel")
    var primaryChannel: SChannel? = null

    /** The show's page addresses, the canonical one first, e.g. "/show/kitchen". */
    @Relationship("routes")
    var routes: List<SRoute>? = null
}
