/*
 * Serializable settings holding an optional minimum log level, null when the field is omitted.
 */
package com.veltavo.tve.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ErrorReporting(
    val minimumLogLevel: Int? = null
)
