/*
 * Declares the JSON:API resource "channel": the converter fills the id from the resource id and
 * the other fields from its attributes.
 */
package com.veltavo.sonicclient.model

import com.github.jasminb.jsonapi.annotations.Id
import com.github.jasminb.jsonapi.annotations.Relationship
import com.github.jasminb.jsonapi.annotations.Type

/**
 * A live channel.
 */
@Type("channel")
class SChannel {
    @Id
    var id: String? = null
    var alternateId: String? = null
    var name: String? = null
    var description: String? = null
    var hasLiveStream: Boolean? = null

    /**
     * This stays null unless the document's included resources hold the channel's images.
     */
    @Relationship("images")
    var images: List<SImage>? = null
}
