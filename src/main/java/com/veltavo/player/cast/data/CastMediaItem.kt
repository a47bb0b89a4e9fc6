package com.veltavo.player.cast.data

/**
 * An item as the receiver loads it.
 */
data class CastMediaItem(
    val id: String,
    val contentId: String,
    val mediaType: CastMediaType,
    val mediaMetadata: CastMediaMetadata,
    val runtimeMs: Long?
)
