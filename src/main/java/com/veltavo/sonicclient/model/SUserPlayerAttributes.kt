package com.veltavo.sonicclient.model

import com.github.jasminb.jsonapi.annotations.Id
import com.github.jasminb.jsonapi.annotations.Type

/**
 * The user's player settings (the older form, one set per user).
 */
@Type("userPlayerAttributes")
data class SUserPlayerAttributes(
    @Id
    var id: String? = null,
    var audioTrackLanguage: String? = null,
    var subtitleLanguage: String? = null
)
