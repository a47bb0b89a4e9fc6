/*
 * Serializable login settings: an affiliate list and three login URLs, all null unless supplied.
 */
package com.veltavo.tve.data.model

import kotlinx.serialization.Serializable

@Serializable
data class AuthenticationConfig(
    val affiliates: List<AffiliateData>? = null,
    val loginUrl: String? = null,
    val gauthLoginUrl: String? = null,
    val gauthCodeUrl: String? = null,
)
