package com.veltavo.tve.data.model

import kotlinx.serialization.Serializable

/**
 * The search pages: the landing page and the results page, by alias.
 */
@Serializable
data class Search(
    val landing: String? = null,
    val results: String? = null
)
