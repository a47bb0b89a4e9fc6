package com.veltavo.sonicclient.model

import com.github.jasminb.jsonapi.annotations.Id
import com.github.jasminb.jsonapi.annotations.Type

/**
 * How a collection is shown: [templateId] names the app's template for it, e.g. "hero" or "rail".
 */
@Type("component")
class SComponent {
    @Id
    var id: String? = null
    var templateId: String? = null
}
