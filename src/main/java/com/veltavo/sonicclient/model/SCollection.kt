package com.veltavo.sonicclient.model

import com.github.jasminb.jsonapi.annotations.Id
import com.github.jasminb.jsonapi.annotations.Relationship
import com.github.jasminb.jsonapi.annotations.Type

/**
 * A list of content (videos, shows, channels, links, other collections) shown by one component.
 */
@Type("collection")
class SCollection {
    @Id
    var id: String? = null
    var alias: String? = null
    var name: String? = null
    var title: String? = null
    var description: String? = null
    var state: String? = null
    var kind: String? = null
    var pageMetadataDescription: String? = null
    /** True when the items are loaded separately, after the page. */
    var async: Boolean? = null
    var pagination: SPagination? = null
    var recommendations: Map<String, Any?>? = null
    /** Set by the client: whether the collection was asked for as a list. */
    var listCollection: Boolean? = null

    @Relationship("items")
    var items: List<SCollectionItem>? = null

    @Relationship("component")
    var component: SComponent? = null

    @Relationship("link")
    var link: SLink? = null

    /** Another collection whose items filter this one, e.g. the seasons of a show. */
    @Relationship("selector")
    var selector: SCollection? = null

    @Relationship("cmpBrandLogoCTV")
    var cmpBrandLogoCTV: SImage? = null

    @Relationship("cmpBrandLogoMobile")
    var cmpBrandLogoMobile: SImage? = null
}
