/*
 * Flattens a content API SCollectionItem into one item whose derived fields (id, name, images,
 * path and type) come from whichever of video, show, channel, link, collection or image are
 * present. from converts each part first, then chains elvis lookups over the converted parts, so
 * the first non-null value in each chain wins. The constructor's default type and the type
 * computed in from use the same priority, video first and link last, so an item with several parts
 * reports the highest one.
 */
package com.veltavo.luna.data.models

import com.veltavo.sonicclient.model.SCollectionItem
import java.io.Serializable

/**
 * An item of a collection as the components render it. Exactly one of [video], [show],
 * [channel], [link], [collection] or [image] carries the content, and [type] says which.
 */
data class CollectionContentItem(
    val id: String? = null,
    val alias: String? = null,
    val displayName: String? = null,
    val subtitle: String? = null,
    val name: String? = null,
    val description: String? = null,
    override val video: Video? = null,
    val link: Link? = null,
    val collection: Collection? = null,
    val image: Artwork? = null,
    val show: SeriesInfo? = null,
    override val channel: Brand? = null,
    val label: String? = null,
    val path: String? = null,
    val images: List<Artwork>? = null,
    val logoUrl: String? = null,
    val rating: String? = null,
    override val type: ContentType = when {
        video != null -> ContentType.Video
        show != null -> ContentType.Show
        channel != null -> ContentType.Channel
        collection != null -> ContentType.Collection
        image != null -> ContentType.Image
        link != null -> ContentType.Link
        else -> ContentType.Unknown
    },
    val collectionId: String? = null,
    val siteBuilderId: String? = null
) : CollectionItem, Serializable {

    val title: String get() = name.orEmpty()

    val contentType: ContentType get() = type

    // Takes the item's own channel first, then the video's channel, then the show's.
    val brand: Brand? get() = channel ?: video?.channel ?: show?.channel

    val seriesInfo: SeriesInfo? get() = show ?: video?.show

    val series: SeriesInfo? get() = seriesInfo

    val detail: Video? get() = video

    val contentItem: ItemContent? get() = video

    // An explicit path wins over the link's route.
    val url: String? get() = path ?: link?.route

    val imageUrl: String? get() = image?.url ?: images?.firstOrNull()?.url

    // Prefers the item's own images over the video's; within the chosen list it takes the image of
    // kind default, else the first one, and an empty list gives null.
    val landscapeUrl: String? get() = (images ?: video?.images)?.let { list -> list.firstOrNull { it.kind == "default" } ?: list.firstOrNull() }?.url

    companion object {
        /**
         * Items keep the collection's order; [listId] is recorded as the id of the collection each
         * item came from.
         */
        fun fromContentItems(contentItems: List<SCollectionItem>?, listId: String?): List<CollectionContentItem> =
            contentItems.orEmpty().map { from(it, listId) }

        /**
         * Every part is converted before any field is chosen, and a part that is null in the
         * source stays null.
         */
        fun from(item: SCollectionItem, listId: String?): CollectionContentItem {
            val video = item.video?.let { Video.from(it) }
            val show = SeriesInfo.fromShow(item.show)
            val channel = Brand.fromChannel(item.channel)
            val link = Link.fromLink(item.link)
            val collection = Collection.fromCollection(item.collection)
            val image = Artwork.fromArtwork(item.image)
            // An entry without content (a filter's value, such as a season) is named by its own title.
            val name = video?.title ?: show?.name ?: channel?.name ?: link?.title ?: collection?.title ?: image?.title ?: item.title
            // The images come from the first of video, show, channel or link whose list is
            // non-null; the collection and image parts never supply this list.
            val images = video?.images ?: show?.images ?: channel?.images ?: link?.images
            // id prefers the source item's own id. subtitle is the show's name only when a video
            // is present, so an episode shows its show there, and otherwise it is the link's
            // subtitle. path tries the video's detail route, then the source video's first route
            // URL, then the show's detail route, then the link route.
            return CollectionContentItem(
                id = item.id ?: video?.id ?: show?.id ?: channel?.id ?: link?.id ?: collection?.id,
                alias = collection?.alias ?: link?.alias ?: show?.slug,
                displayName = name,
                subtitle = show?.name.takeIf { video != null } ?: link?.subtitle,
                name = name,
                description = video?.description ?: show?.description ?: link?.description ?: channel?.description,
                video = video,
                link = link,
                collection = collection,
                image = image,
                show = show,
                channel = channel,
                label = null,
                path = (video?.route as? EpisodeItem.Detail)?.value ?: item.video?.routes?.firstOrNull()?.url
                    ?: (show?.route as? EpisodeItem.Detail)?.value ?: link?.route,
                images = images,
                logoUrl = (channel ?: video?.channel ?: show?.channel)?.logoUrl,
                rating = video?.rating,
                type = when {
                    // Keep this in the same order as the constructor default so that an item
                    // reports the same type however it was built.
                    video != null -> ContentType.Video
                    show != null -> ContentType.Show
                    channel != null -> ContentType.Channel
                    collection != null -> ContentType.Collection
                    image != null -> ContentType.Image
                    link != null -> ContentType.Link
                    else -> ContentType.Unknown
                },
                collectionId = listId
            )
        }
    }
}
