/*
 * Serializable on/off switch whose single flag decodes as null when absent.
 */
package com.veltavo.tve.data.model

import kotlinx.serialization.Serializable

@Serializable
data class OpenMeasurement(
    val enabled : Boolean? = null
)
