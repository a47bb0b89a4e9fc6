package com.veltavo.sonicclient.model

import com.github.jasminb.jsonapi.annotations.Id
import com.github.jasminb.jsonapi.annotations.Type

/**
 * Attributes a partner (e.g. a TV provider) keeps for the user.
 */
@Type("partnerAttributes")
class SPartnerAttributes {
    @Id
    var id: String? = null
    var partnerId: String? = null
    var attributes: Map<String, String>? = null
}
