/*
 * Turns channel brands into list video items. mergeChannels keeps one entry per brand, in the
 * brand list's order, reusing a scheduled item whose channel alias matches and otherwise building
 * a fallback channel item. findFirstItem reads the first item of a renderer page's first
 * container, and the object at the end forwards to both.
 */
package com.veltavo.tve.ui.components.mappers

import com.veltavo.luna.data.models.Brand
import com.veltavo.luna.data.models.CollectionContentItem
import com.veltavo.luna.data.models.ContentType
import com.veltavo.luna.templateengine.ComponentRenderer
import com.veltavo.tve.ui.components.factories.contentgrid.ContentGridType
import com.veltavo.tve.ui.components.models.ContentItem
import com.veltavo.tve.ui.components.models.ListVideoModel
import com.veltavo.tve.ui.components.utils.findDefaultArtwork
import com.veltavo.tve.ui.components.utils.findLogoOrFirst

fun mergeChannels(
    toList: List<ContentItem>,
    channelList: List<Brand>
): List<ListVideoModel> {
    val build = mutableListOf<ListVideoModel>()
    // Aligned index for index with toList; items without a channel get an empty key, and every
    // element must be a ListVideoModel or the cast throws.
    val freeChannelIds = toList.map { (it as ListVideoModel).channel?.alias ?: "" }

    build.clear()
    channelList.forEach { channel ->
        if (freeChannelIds.contains(channel.alias)) {
            // With duplicate aliases the first matching item wins; e.g. brands [a, b] and items
            // for [b] give [fallback a, item b].
            build.add(toList[freeChannelIds.indexOf(channel.alias)] as ListVideoModel)
        } else {
            build.add(toChannelItem(channel))
        }
    }
    return build
}

private fun toChannelItem(channel: Brand): ListVideoModel {
    val imageUrl = channel.artworks.findDefaultArtwork()?.url ?: ""
    val channelId = channel.id ?: ""
    val channelLogoUrl = channel.artworks.findLogoOrFirst()?.url ?: ""
    // A brand with no live flag counts as live.
    val isLive = channel.live ?: true

    // Both url and routeUrl point at /channel/<id>, with an empty id when the brand has none, and
    // the item carries fixed placeholder text.
    return ListVideoModel(
        collectionId = channel.alias.orEmpty(),
        type = ContentType.Channel,
        id = channelId,
        channel = channel,
        image = imageUrl,
        template = ContentGridType.STANDARD.label,
        networkLogo = channelLogoUrl,
        isLive = isLive,
        url = buildChannelPath(channel.id ?: ""),
        routeUrl = buildChannelPath(channel.id ?: ""),
        title = "Fallback",
        videoType = "LIVE",
        description = "No episode information available.",
        isFallbackItem = true,
        showName = null,
        isFavorite = false,
        playbackAllowed = channel.isAvailable,
        parentCollectionId = null,
        internalName = null,
    )
}

fun buildChannelPath(channelId: String): String {
    return "/channel/$channelId"
}

fun findFirstItem(componentRenderer: ComponentRenderer): CollectionContentItem? {
    // Null when any step is missing or the first container or collection is empty.
    return componentRenderer.pageData?.containers?.firstOrNull()?.collection?.items?.firstOrNull()
}

/**
 * The channel mappers above as one object, the form some screens call them in.
 */
object ChannelItemMapper {
    fun mergeChannels(toList: List<ContentItem>, channelList: List<Brand>): List<ListVideoModel> =
        com.veltavo.tve.ui.components.mappers.mergeChannels(toList, channelList)

    fun findFirstItem(componentRenderer: ComponentRenderer): CollectionContentItem? =
        com.veltavo.tve.ui.components.mappers.findFirstItem(componentRenderer)
}
