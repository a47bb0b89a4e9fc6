package com.veltavo.sonicclient.model

import com.github.jasminb.jsonapi.annotations.Id
import com.github.jasminb.jsonapi.annotations.Relationship
import com.github.jasminb.jsonapi.annotations.Type

/**
 * A screen of the app: its collections, top to bottom.
 */
@Type("page")
class SPage {
    @Id
    var id: String? = null
    var alias: String? = null
    /** What the page is, e.g. my-list-page; the app lays some of its rows out by it. */
    var kind: String? = null
    var title: String? = null
    var description: String? = null
    var pageMetadataTitle: String? = null
    var pageMetadataDescription: String? = null

    @Relationship("items")
    var items: List<SCollection>? = null
}
