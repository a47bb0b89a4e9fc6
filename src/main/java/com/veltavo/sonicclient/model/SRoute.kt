package com.veltavo.sonicclient.model

import com.github.jasminb.jsonapi.annotations.Id
import com.github.jasminb.jsonapi.annotations.Relationship
import com.github.jasminb.jsonapi.annotations.Type

/**
 * An app address (e.g. "/shows/kitchen") and the page it shows, in [data].
 */
@Type("route")
class SRoute {
    @Id
    var id: String? = null
    var url: String? = null
    var canonical: Boolean? = null

    @Relationship("target")
    var data: SPage? = null
}
