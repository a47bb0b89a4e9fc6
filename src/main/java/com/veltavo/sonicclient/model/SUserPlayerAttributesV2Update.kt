package com.veltavo.sonicclient.model

import com.github.jasminb.jsonapi.annotations.Id
import com.github.jasminb.jsonapi.annotations.Type

/**
 * A change to the player settings of a namespace; values left null stay as they are.
 */
@Type("playerAttributesUpdate")
class SUserPlayerAttributesV2Update {
    @Id
    var id: String? = null
    var audioLanguage: String? = null
    var subtitlesLanguage: String? = null
    var subtitlesEnabled: Boolean? = null
}
