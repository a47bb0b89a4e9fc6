package com.veltavo.tve.ui.components.models

import com.veltavo.luna.data.models.Artwork

/**
 * One entry of a tabbed component's selector (a season or a network), with its logo and whether it
 * is the selected one.
 */
data class Channel(
    val name: String,
    val channelImageUrl: Artwork?,
    val selected: Boolean,
    val id: String = name,
) {
    val title: String get() = name
    val artwork: Artwork? get() = channelImageUrl
    val isSelected: Boolean get() = selected
}
