/*
 * Serializable holder for two optional strings, each null when absent from decoded input.
 */
package com.veltavo.tve.data.model

import kotlinx.serialization.Serializable

@Serializable
data class OneTrustData(val domainId: String? = null,
                        val storageLocation: String? = null)
