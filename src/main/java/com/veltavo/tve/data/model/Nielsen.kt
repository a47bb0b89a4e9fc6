/*
 * Serializable settings holder; fields absent from decoded input fall back to a null dcr and empty
 * endpoint strings.
 */
package com.veltavo.tve.data.model

import kotlinx.serialization.Serializable

@Serializable
data class Nielsen(val dcr: String? = null,
                        val sandboxEndpoint: String = "",
                        val productionEndpoint: String = "",
                        val emmPingEndpoint: String = ""){}
