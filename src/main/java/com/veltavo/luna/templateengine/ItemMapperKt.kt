/*
 * Turns a collection content item into a display-ready content item. Content entries take their
 * link, title and subtitle from their own link. Every other type borrows the link of its nested
 * collection's first item, and takes title and subtitle from that collection.
 */
package com.veltavo.luna.templateengine

import com.veltavo.luna.data.models.CollectionContentItem
import com.veltavo.luna.data.models.ContentType
import com.veltavo.luna.data.models.Link
import com.veltavo.luna.domain.models.ContentItem

internal val itemMapper: (CollectionContentItem) -> ContentItem = {
    val link: Link?
    val title: String
    val subtitle: String

    if (it.type == ContentType.CONTENT) {
        link = it.link
        title = link?.title.orEmpty()
        subtitle = link?.subtitle.orEmpty()
    } else {
        // An empty or missing item list leaves link null, so every link-derived field below
        // becomes an empty string.
        link = it.collection?.items?.getOrNull(0)?.link
        title = it.collection?.alias.orEmpty()
        subtitle = it.collection?.title.orEmpty()
    }

    val imageUrl = link?.artworks?.firstOrNull()?.url.orEmpty()
    val route = link?.route.orEmpty()
    // Navigation paths always start with a slash
    val navigationPath = if (!route.startsWith("/")) "/" + route else route
    val description = link?.description.orEmpty()

    ContentItem(
        title = title,
        subtitle = subtitle,
        description = description,
        imageUrl = imageUrl,
        navigationPath = navigationPath
    )
}
