/*
 * Serializable holder of one optional help URL string; a missing key decodes to null.
 */
package com.veltavo.tve.data.model

import kotlinx.serialization.Serializable

@Serializable
data class Urls(
    val helpUrl: String? = null
)
