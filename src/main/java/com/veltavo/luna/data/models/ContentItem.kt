package com.veltavo.luna.data.models

import com.veltavo.sonicclient.model.SVideo
import java.io.Serializable
import java.util.Date

/**
 * A playable piece of content: its identity ([episode] holds its id as text), its availability
 * and the user's progress in it.
 */
data class ContentItem(
    val id: String?,
    val title: String?,
    val name: String?,
    val videoType: String?,
    val seasonNumber: Int?,
    val episodeNumber: Int?,
    val duration: Int?,
    val airDate: Date?,
    val episode: EpisodeItem?,
    val brand: Brand?,
    val isAvailable: Boolean,
    val watchHistory: ViewingHistory?,
    val fields: List<Field> = emptyList()
) : Serializable {

    /** A named value of an article or page element. */
    data class Field(val name: String?, val value: String?) : Serializable

    fun hasBrand(): Boolean = brand != null

    companion object {
        fun from(video: SVideo): ContentItem = ContentItem(
            id = video.id,
            title = video.name,
            name = video.name,
            videoType = video.videoType,
            seasonNumber = video.seasonNumber,
            episodeNumber = video.episodeNumber,
            duration = video.videoDuration?.toInt(),
            airDate = Video.parseDate(video.airDate),
            // The text holds the video id, which is what a deep link plays.
            episode = video.id?.let { EpisodeItem.Text(it) },
            brand = Brand.fromChannel(video.channel),
            isAvailable = true,
            watchHistory = null
        )
    }
}
