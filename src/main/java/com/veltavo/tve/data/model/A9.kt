/*
 * Serializable holder of two optional fields; when a key is absent, its field decodes to the null
 * default.
 */
package com.veltavo.tve.data.model

import kotlinx.serialization.Serializable

@Serializable
data class A9(
    val appId: String? = null,
    val s2s: Boolean? = null,
)
