/*
 * Serializable holder of one nullable enabled flag, defaulting to false.
 */
package com.veltavo.tve.data.model

import kotlinx.serialization.Serializable

@Serializable
data class AsyncCollections(
    val enabled: Boolean? = false,
)
