package com.veltavo.luna.data.models

import java.io.Serializable

/**
 * One value of a filter: the id sent with the request, its display name and images.
 */
data class ContentData(
    val id: String,
    val name: String?,
    val images: List<Artwork>?
) : Serializable {
    /** The value a filter takes when this is chosen, and the parameter sent for it. */
    val filterValue: String get() = id

    val value: String get() = id

    val filterParameter: String get() = id

    val artwork: List<Artwork> get() = images.orEmpty()
}
