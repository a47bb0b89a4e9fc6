package com.veltavo.luna.data.models

/**
 * The TV provider the user signed in with, described by its [PartnerAttributes].
 */
typealias Partner = PartnerAttributes
