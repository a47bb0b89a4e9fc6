package com.veltavo.sonicclient.model

import com.github.jasminb.jsonapi.annotations.Id
import com.github.jasminb.jsonapi.annotations.Type

/**
 * What the user has paid for: [status] is "ENTITLED" or "NOT_ENTITLED", [products] the products
 * that entitle them.
 */
@Type("entitlementsSummary")
class SUserEntitlementsSummary {
    @Id
    var id: String? = null
    var status: String? = null
    var products: List<String>? = null
}
