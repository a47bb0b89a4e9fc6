package com.veltavo.tve.data.model

import kotlinx.serialization.Serializable

/**
 * The Kantar measurement site settings.
 */
@Serializable
data class Site(
    val siteName: String? = null,
    val siteNameTest: String? = null,
    val streamTypeVod: String? = null,
    val streamTypeLive: String? = null,
    val countryCode: String? = null,
    val market: String? = null
)
