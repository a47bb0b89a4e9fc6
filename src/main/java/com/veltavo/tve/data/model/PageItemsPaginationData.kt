/*
 * Serializable holder for two optional integers, both null when absent.
 */
package com.veltavo.tve.data.model

import kotlinx.serialization.Serializable

@Serializable
data class PageItemsPaginationData(
    val itemsSize: Int? = null,
    val paginationOffsetFromBottom: Int? = null
)
