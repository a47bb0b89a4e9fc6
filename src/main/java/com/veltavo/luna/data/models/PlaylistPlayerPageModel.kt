/*
 * Holds a playlist selection: the chosen video id plus the source collection's id, items and
 * pagination.
 */
package com.veltavo.luna.data.models

data class PlaylistPlayerPageModel(
    val selectedVideoId: String,
    val collectionId: String,
    val componentItems: List<CollectionContentItem>,
    val pagination: Pagination
)
