/*
 * Serializable holder of a nullable enabled flag, false when the field is absent.
 */
package com.veltavo.tve.data.model

import kotlinx.serialization.Serializable

@Serializable
data class Branchio(
    val enabled: Boolean? = false,
)
