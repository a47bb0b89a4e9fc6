/*
 * Serializable holder for an optional environment key string, left null when the field is missing.
 */
package com.veltavo.tve.data.model

import kotlinx.serialization.Serializable

@Serializable
data class MuxAnalytics(
    val environmentKey: String? = null
)
