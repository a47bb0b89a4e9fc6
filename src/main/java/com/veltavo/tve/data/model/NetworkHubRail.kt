package com.veltavo.tve.data.model

import kotlinx.serialization.Serializable

/**
 * Network hub rail config.
 */
@Serializable
data class NetworkHubRail(
    val enabled: Boolean? = false
)
