/*
 * Serializable settings holder where every property has a default, so decoding input that omits
 * any field still succeeds and nullable fields stay null.
 */
package com.veltavo.tve.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ComScore(
    val appVersion: String = "",
    val clientNumber: Int? = null,
    val enableValidationMode: Boolean = false,
    val projectId: String? = null,
    val publisherId: String = "",
    val publisherName: String = "",
    val site: String? = null,
    val subSite: String? = null,
    val vSite: String? = null,
    val stationCodeMap: Map<String, String>? = null
)
