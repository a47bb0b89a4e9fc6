package com.veltavo.tve.ui.components.models

import com.veltavo.luna.data.models.ContentType
import com.veltavo.tve.presentation.utils.getFirstLabel

/**
 * An item of a page component as its cards show it: a video, show, link or channel.
 */
interface ContentItem {
    val collectionId: String
    val type: ContentType
    val id: String
    val template: String
    val title: String
    val universalId: String?
    val description: String
    val url: String?
    val image: String
    val isPersonalized: Boolean
    val alias: String?
    val sectionTitle: String?
    val showName: String?
    val parentCollectionId: String?
    val internalName: String?

    /** The name of the section the item's image belongs to, for accessibility grouping. */
    fun getPrimaryImageId(): String? = sectionTitle

    /** The image the card shows. */
    fun getImageModel(): String = image

    /** The line under a card's title: a video's secondary title. */
    val subtitle: String? get() = (this as? ListVideoModel)?.secondaryTitle

    /** The headline of a highlight or schedule card: the show the item belongs to. */
    val headline: String get() = showName.orEmpty()

    /** The line over a list card's title: the show the item belongs to. */
    fun getPrimaryText(): String = showName.orEmpty()
}

/**
 * The item's badge text: a video's first badge, a link's text, "" for other items.
 */
fun ContentItem.getText(): String = when (this) {
    is ListVideoModel -> getFirstLabel(this)
    is LinkModel -> text
    else -> ""
}

/**
 * The models the list mappers produce are the page items themselves.
 */
typealias ListItemModel = ContentItem
