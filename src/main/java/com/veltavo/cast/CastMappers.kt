/*
 * Holds the functions that turn player-side models into cast models. A content item plus a
 * playback position becomes a CastMediaItem, and cast ads map through AdMapper. Callers fetch the
 * stored function references through the getters instead of calling the mappers directly.
 */
package com.veltavo.cast

import com.veltavo.player.cast.ads.CastAd
import com.veltavo.player.cast.data.CastMediaItem
import com.veltavo.player.cast.data.CastMediaMetadata
import com.veltavo.player.cast.data.CastMediaType
import com.veltavo.videoplayer.PlayerDefaults
import com.veltavo.videoplayer.common.ads.Ad
import com.veltavo.videoplayer.common.contentmodel.ContentItem

internal object CastMappers {
    private val mediaItemMapper: (ContentItem, Long) -> (CastMediaItem) = ::toCastMediaItem
    private val adMapper = AdMapper::invoke

    fun getAdMapper(): (CastAd) -> Ad = adMapper

    fun getMediaItemMapper(): (ContentItem, Long) -> CastMediaItem = mediaItemMapper

    /**
     * Missing string fields become empty strings. An item is Live only when its metadata type
     * reports isLive true, so missing metadata maps to Vod. Font family and edge attribute always
     * come from PlayerDefaults, and only the text colour comes from the item. For example, a
     * position of 5000 gives 5000, while 0 gives the metadata duration in millis, or 0L when there
     * is none.
     */
    private fun toCastMediaItem(playerMediaItem: ContentItem, currentPositionMs: Long) = CastMediaItem(
        id = playerMediaItem.videoId,
        contentId = playerMediaItem.contentId() ?: "",
        mediaType = if (playerMediaItem.contentMetadata?.type?.isLive == true)
            CastMediaType.Live
        else
            CastMediaType.Vod,
        mediaMetadata = CastMediaMetadata(
            title = playerMediaItem.contentMetadata?.title ?: "",
            description = playerMediaItem.contentMetadata?.description ?: "",
            textStyle = CastMediaMetadata.CastTextStyle(
                foregroundColor = playerMediaItem.contentMetadata?.textColor() ?: "",
                fontFamily = PlayerDefaults.SUBTITLE_FONT,
                edgeAttribute = PlayerDefaults.SUBTITLE_EDGE_ATTRIBUTE,
            ),
            // a non-positive position falls back to the item's own value
            posterUrl = if (currentPositionMs > 0L) currentPositionMs else playerMediaItem.contentMetadata?.duration?.millis ?: 0L
        ),
        runtimeMs = playerMediaItem.contentMetadata?.runtimeMs
    )
}
