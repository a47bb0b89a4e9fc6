package com.veltavo.sonicclient.model

import com.github.jasminb.jsonapi.annotations.Id
import com.github.jasminb.jsonapi.annotations.Type

/**
 * The user's player settings for one platform namespace, which is also its id.
 */
@Type("playerAttributes")
class SUserPlayerAttributesV2 {
    @Id
    var id: String? = null
    var audioLanguage: String? = null
    var subtitlesLanguage: String? = null
    var subtitlesEnabled: Boolean? = null
}
