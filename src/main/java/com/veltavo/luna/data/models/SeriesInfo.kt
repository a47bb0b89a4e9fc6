/*
 * Maps an API show into a serializable series model for the components. One brand from the show's
 * primary channel fills the channel, primaryChannel and networkIds fields, so they always agree.
 * The first route of the show supplies both the text episode and the route. Seasons, the episode
 * count and the favorite flag come from the show; tags, categories and contentItem start empty.
 */
package com.veltavo.luna.data.models

import com.veltavo.sonicclient.model.SShow
import java.io.Serializable

/**
 * A show with its seasons, episodes and the video the user would watch next ([contentItem]).
 */
data class SeriesInfo(
    val id: String?,
    val name: String?,
    val description: String?,
    val slug: String?,
    val internalName: String?,
    val images: List<Artwork>,
    val channel: Brand?,
    val primaryChannel: Brand?,
    val contentItem: ContentItem?,
    val episode: EpisodeItem?,
    val route: EpisodeItem?,
    val seasonNumbers: List<Int>?,
    val episodeNumbers: List<Int>?,
    val episodeCount: Int?,
    val showType: String?,
    val seriesType: String?,
    val networkIds: List<String>,
    val categories: List<ContentData>,
    val tags: List<ContentData>,
    val isNew: Boolean?,
    val isOnAir: Boolean?,
    val network: Boolean?,
    val siteId: String?,
    val isFavorite: Boolean
) : Serializable {

    val brand: Brand? get() = channel

    val title: String? get() = name

    companion object {
        fun from(show: SShow): SeriesInfo {
            // Without a primary channel, channel and primaryChannel are null and networkIds is
            // empty.
            val channel = Brand.fromChannel(show.primaryChannel)
            // The same first route URL gives a Text episode and a route from fromRoute. An empty
            // URL gives an empty route but still a Text episode with empty text. slug and
            // internalName both hold alternateId, and a null favorite counts as false.
            return SeriesInfo(
                id = show.id,
                name = show.name,
                description = show.description,
                slug = show.alternateId,
                internalName = show.alternateId,
                images = Artwork.fromArtworks(show.images),
                channel = channel,
                primaryChannel = channel,
                contentItem = null,
                episode = show.routes?.firstOrNull()?.url?.let { EpisodeItem.Text(it) },
                route = show.routes?.firstOrNull()?.url?.let { EpisodeItem.fromRoute(it) },
                seasonNumbers = show.seasonNumbers,
                episodeNumbers = null,
                episodeCount = show.episodeCount,
                showType = show.showType,
                seriesType = show.showType,
                networkIds = listOfNotNull(channel?.id),
                categories = emptyList(),
                tags = emptyList(),
                isNew = null,
                isOnAir = null,
                network = null,
                siteId = null,
                isFavorite = show.favorite == true
            )
        }

        /**
         * A null show gives null instead of a model.
         */
        fun fromShow(show: SShow?): SeriesInfo? = show?.let { from(it) }
    }
}
