/*
 * Serializable feature setting: minimum version, enabled flag and payload, each optional with null
 * default.
 */
package com.veltavo.tve.data.model

import kotlinx.serialization.Serializable

@Serializable
data class OneTrustFeature(
    val minVersion : String? = null,
    val enabled : Boolean? = null,
    val payload : OneTrustData? = null
)
