package com.veltavo.sonicclient.model

import com.github.jasminb.jsonapi.annotations.Id
import com.github.jasminb.jsonapi.annotations.Relationship
import com.github.jasminb.jsonapi.annotations.Type

/**
 * A named link: to an outside address ([href]) or to content of the API, with the routes that
 * show that content.
 */
@Type("link")
class SLink {
    @Id
    var id: String? = null
    var alias: String? = null
    var name: String? = null
    var title: String? = null
    var kind: String? = null
    var href: String? = null

    /** The collection the link opens, when it links to one. */
    @Relationship("linkedContent")
    var linkedContent: SCollection? = null

    @Relationship("linkedContentRoutes")
    var linkedContentRoutes: List<SRoute>? = null

    @Relationship("images")
    var images: List<SImage>? = null
}
