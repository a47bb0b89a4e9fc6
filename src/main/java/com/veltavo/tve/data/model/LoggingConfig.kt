/*
 * Serializable holder for an optional integer level, left null when the field is missing.
 */
package com.veltavo.tve.data.model

import kotlinx.serialization.Serializable

@Serializable
data class LoggingConfig(
    val level: Int? = null
)
