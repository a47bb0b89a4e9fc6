/*
 * Converts the content API's entitlement summary and partner attribute lists into the SDK's own
 * models.
 */
package com.veltavo.luna.data.models.mappers

import com.veltavo.luna.data.models.EntitlementStatus
import com.veltavo.luna.data.models.PartnerAttributes
import com.veltavo.sonicclient.model.SPartnerAttributes
import com.veltavo.sonicclient.model.SUserEntitlementsSummary

/**
 * Maps the content API's user models to the SDK's.
 */
object ModelMappers {
    /** Only an entitled summary gives [EntitlementStatus.Entitled]. */
    fun entitlementsToStatus(summary: SUserEntitlementsSummary): EntitlementStatus =
        if (summary.status == "ENTITLED") EntitlementStatus.Entitled else EntitlementStatus.NotEntitled

    fun partnerAttributes(attributes: List<SPartnerAttributes>): List<PartnerAttributes> =
        attributes.map {
            val values = it.attributes.orEmpty()
            // Each API entry gives one PartnerAttributes in the same order. The partnerId becomes
            // the name, and the display name, title and affiliate id are read from the attribute
            // map. Each of these is null when absent or when the map is null.
            PartnerAttributes(it.id, it.partnerId, values["displayName"], values["displayTitle"], values["affiliateId"])
        }
}
