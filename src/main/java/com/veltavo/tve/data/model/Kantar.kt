/*
 * Carries an optional site value for kotlinx.serialization, defaulting to null when the field is
 * missing.
 */
package com.veltavo.tve.data.model

import kotlinx.serialization.Serializable

@Serializable
data class Kantar(
    val site: Site? = null
)
