/*
 * Serializable affiliate record with optional SSOUrl and id, each defaulting to null when missing.
 */
package com.veltavo.tve.data.model

import kotlinx.serialization.Serializable

@Serializable
data class AffiliateData(
    val SSOUrl: String? = null,
    val id: String? = null
)
