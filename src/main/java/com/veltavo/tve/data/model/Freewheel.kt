/*
 * Serializable holder for one optional string identifier that defaults to null.
 */
package com.veltavo.tve.data.model

import kotlinx.serialization.Serializable

@Serializable
data class Freewheel(
    val nielsenDarId: String? = null,
)
