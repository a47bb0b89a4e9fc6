/*
 * Optional enabled flag plus optional pagination data, each null when missing.
 */
package com.veltavo.tve.data.model

import kotlinx.serialization.Serializable

@Serializable
data class PageItemsPaginationFeature(
    val enabled: Boolean? = null,
    val payload: PageItemsPaginationData? = null
)
