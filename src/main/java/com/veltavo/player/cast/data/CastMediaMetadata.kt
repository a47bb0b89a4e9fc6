package com.veltavo.player.cast.data

/**
 * What the receiver shows for an item, its caption style, and where it starts (posterUrl holds
 * the start position in milliseconds).
 */
data class CastMediaMetadata(
    val title: String,
    val description: String,
    val textStyle: CastTextStyle,
    val posterUrl: Long
) {
    data class CastTextStyle(
        val foregroundColor: String,
        val fontFamily: String,
        val edgeAttribute: String
    )
}
