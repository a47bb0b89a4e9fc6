package com.veltavo.luna.data.login

import com.veltavo.luna.data.models.PartnerAttributes

/**
 * The partner attributes of the current sign-in, kept while the app runs.
 */
class PartnerAttributesPersistentDataSource {
    private var partnerAttributes: List<PartnerAttributes> = emptyList()

    fun getPartnerAttributes(): List<PartnerAttributes> = partnerAttributes

    fun savePartnerAttributes(attributes: List<PartnerAttributes>) {
        partnerAttributes = attributes
    }

    fun clear() {
        partnerAttributes = emptyList()
    }
}
