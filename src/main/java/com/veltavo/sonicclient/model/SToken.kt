package com.veltavo.sonicclient.model

import com.github.jasminb.jsonapi.annotations.Id
import com.github.jasminb.jsonapi.annotations.Type

/**
 * The bearer token the client sends with its requests.
 */
@Type("token")
class SToken {
    @Id
    var id: String? = null
    var token: String? = null
}
