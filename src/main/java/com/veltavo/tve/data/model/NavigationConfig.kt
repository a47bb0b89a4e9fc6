package com.veltavo.tve.data.model

import kotlinx.serialization.Serializable

/**
 * Navigation configuration.
 */
@Serializable
data class NavigationConfig(
    val home: String? = null,
    val menu: String? = null,
    val about: String? = null,
    val settings: String? = null
)
