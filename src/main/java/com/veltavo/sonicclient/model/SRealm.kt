package com.veltavo.sonicclient.model

import com.github.jasminb.jsonapi.annotations.Id
import com.github.jasminb.jsonapi.annotations.Type

/**
 * A brand's realm and the base URL of the content API that serves it.
 */
@Type("realm")
class SRealm {
    @Id
    var id: String? = null
    var sonicBaseUrl: String? = null
}
