/*
 * Declares the JSON:API resource "collectionItem". Its relationships are filled from the
 * document's included resources, so a consumer finds the entry's content by checking which field
 * is non-null.
 */
package com.veltavo.sonicclient.model

import com.github.jasminb.jsonapi.annotations.Id
import com.github.jasminb.jsonapi.annotations.Relationship
import com.github.jasminb.jsonapi.annotations.Type

/**
 * One entry of a collection; exactly one of its relationships is set.
 */
@Type("collectionItem")
class SCollectionItem {
    @Id
    var id: String? = null
    var title: String? = null

    /**
     * A relationship whose resource is not in the document's included section stays null, even if
     * the item refers to it.
     */
    @Relationship("video")
    var video: SVideo? = null

    @Relationship("show")
    var show: SShow? = null

    @Relationship("channel")
    var channel: SChannel? = null

    @Relationship("collection")
    var collection: SCollection? = null

    @Relationship("link")
    var link: SLink? = null

    @Relationship("image")
    var image: SImage? = null
}
