/*
 * Serializable operating system name and version; with no defaults, decoding fails if either is
 * missing.
 */
package com.veltavo.tve.data.model

import kotlinx.serialization.Serializable

@Serializable
data class OsInfo(
    val name : String,
    val version : String
)
