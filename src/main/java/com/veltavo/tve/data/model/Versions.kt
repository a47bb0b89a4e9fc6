/*
 * Serializable record of version thresholds and update-prompt settings.
 */
package com.veltavo.tve.data.model

import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so absent keys decode without error.
 */
@Serializable
data class Versions(
    val minimumVersion: String? = null,
    val recommendedVersion: String? = null,
    val ctaAction: String? = null,
    val ctaText: String? = null,
    val hideCTA: Boolean? = null,
    val updateMessage: String? = null
)
