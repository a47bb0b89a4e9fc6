/*
 * Serializable holder of optional live and vod flags; a missing key decodes to null.
 */
package com.veltavo.tve.data.model

import kotlinx.serialization.Serializable

@Serializable
data class SuspendServerBeaconing(
    val live: Boolean? = null,
    val vod: Boolean? = null
)
