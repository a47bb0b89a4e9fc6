/*
 * Serializable session state with a nullable id and two Long times, none of which has a default.
 */
package com.veltavo.tve.data.model

import kotlinx.serialization.Serializable

@Serializable
data class AnalyticsSessionState(
    val id: String?,
    val expirationTime: Long,
    val createdTime: Long
)
