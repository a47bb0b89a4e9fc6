package com.veltavo.luna.mappers

import com.veltavo.sonicclient.model.SCaptionTrack
import com.veltavo.sonicclient.model.SChannelPlaybackV3
import com.veltavo.sonicclient.model.SStreaming
import com.veltavo.sonicclient.model.SVideo
import com.veltavo.sonicclient.model.SVideoPlaybackV3
import com.veltavo.videoplayer.common.contentmodel.ContentItem
import com.veltavo.videoplayer.common.core.MediaFlags

/**
 * Turns the content API's playback answer into what the player plays. [mapPlayback] keeps the
 * result, which [playbackContent] and [streamInfo] then read. A video's server-side ads
 * (SSAI_INFO, SSAI_PROVIDER) and its length, kind, season and episode, which the ad plugin reports,
 * go with the item as its extras.
 */
class ContentMapper {
    private var content: ContentItem? = null
    private var info: ContentItem.PlaybackInfo? = null

    fun mapPlayback(playback: SVideoPlaybackV3?, video: SVideo?, mediaItem: ContentItem) {
        map(playback?.streaming, playback?.captions, video?.id, MediaFlags.Vod, mediaItem)
        content?.extras?.apply {
            playback?.ssaiInfo?.let { ssai ->
                put("SSAI_INFO", ssai.toString())
                put("SSAI_PROVIDER", ssai["provider"]?.asText())
            }
            video?.videoDuration?.let { put("VIDEO_DURATION_MILLISECS", it) }
            video?.videoType?.let { put("VIDEO_CONTENT_TYPE", it) }
            video?.seasonNumber?.let { put("SEASON_NUMBER", it) }
            video?.episodeNumber?.let { put("EPISODE_NUMBER", it) }
        }
    }

    fun mapPlayback(playback: SChannelPlaybackV3?, video: SVideo?, mediaItem: ContentItem) =
        map(playback?.streaming, playback?.captions, playback?.videoId ?: video?.channel?.id, MediaFlags.Live, mediaItem)

    private fun map(
        streaming: List<SStreaming>?,
        captions: List<SCaptionTrack>?,
        contentId: String?,
        streamType: MediaFlags,
        mediaItem: ContentItem
    ) {
        // The first stream with an address is played; without one there is nothing to play.
        val url = streaming?.firstOrNull { !it.url.isNullOrEmpty() }?.url
        val caption = captions?.firstOrNull { !it.url.isNullOrEmpty() }
        info = url?.let {
            ContentItem.PlaybackInfo(
                url = it,
                streamType = streamType,
                contentId = contentId,
                captionsUrl = caption?.url,
                captionsLanguage = caption?.language
            )
        }
        content = info?.let { playbackInfo -> mediaItem.also { it.playbackInfo = playbackInfo } }
    }

    fun playbackContent(): ContentItem? = content

    fun streamInfo(): ContentItem.PlaybackInfo? = info
}
