package com.veltavo.luna.data.models

import java.io.Serializable

/**
 * One value of a filter: the id sent with the request, its display name and images.
 */
data class ContentData(
    val id: String,
    val name: String?,
    val images: List<Artwork>?
) : Serializable
