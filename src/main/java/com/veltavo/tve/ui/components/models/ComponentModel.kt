package com.veltavo.tve.ui.components.models

import com.veltavo.videoplayer.common.contentmodel.ContentItem

/**
 * A playlist as the player shows it: its videos and the one playing now.
 */
data class ComponentModel(
    val nowPlayingVideoId: String,
    val items: List<ContentItem>,
) {
    val selectedItemId: String get() = nowPlayingVideoId
}
