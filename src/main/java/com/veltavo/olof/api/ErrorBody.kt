package com.veltavo.olof.api

import kotlinx.serialization.Serializable

/**
 * An error that occurred while sending a network request.
 */
@Serializable
class ErrorBody(
    val type: String? = null,
    val title: String? = null,
    val status: Int? = null,
    val detail: String? = null,
    val instance: String? = null,
    val extra: String? = null
)
