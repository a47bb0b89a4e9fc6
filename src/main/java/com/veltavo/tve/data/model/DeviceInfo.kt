/*
 * Serializable record of a device's brand, manufacturer, model and version strings.
 */
package com.veltavo.tve.data.model

import kotlinx.serialization.Serializable

@Serializable
data class DeviceInfo(
    val brand: String,
    val manufacturer: String,
    val model: String,
    val version: String
)
