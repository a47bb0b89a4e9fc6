package com.veltavo.luna.data.models

/**
 * One partner attribute, see [PartnerAttributes].
 */
typealias PartnerAttribute = PartnerAttributes
