package com.veltavo.sonicclient.model

import com.github.jasminb.jsonapi.annotations.Id
import com.github.jasminb.jsonapi.annotations.Type

@Type("image")
class SImage {
    @Id
    var id: String? = null
    /** What the image is for, e.g. "default", "poster", "logo". */
    var kind: String? = null
    var src: String? = null
    var title: String? = null
    var width: Int? = null
    var height: Int? = null
}
