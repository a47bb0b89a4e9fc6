/*
 * Tells the cast loader whether to load an item as a live or a buffered stream.
 */
package com.veltavo.player.cast.data

sealed class CastMediaType {
    object Vod : CastMediaType()
    object Live : CastMediaType()
}
