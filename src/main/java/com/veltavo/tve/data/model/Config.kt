/*
 * Serializable wrapper whose single field has no default, so it must be present when decoding.
 */
package com.veltavo.tve.data.model

import kotlinx.serialization.Serializable

@Serializable
internal data class Config(
    val customConfigJson: CustomConfig
)
