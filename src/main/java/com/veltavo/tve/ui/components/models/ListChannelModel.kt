/*
 * Maps a network card's fields onto ContentItem. Unlike LinkModel, it takes subtitle as a
 * constructor value that overrides the interface's default, which reads only a ListVideoModel's
 * secondary title.
 */
package com.veltavo.tve.ui.components.models

import com.veltavo.luna.data.models.Artwork
import com.veltavo.luna.data.models.Badge
import com.veltavo.luna.data.models.ContentType
import com.veltavo.luna.data.models.EpisodeItem

/**
 * A network (channel) as a card shows it.
 */
class ListChannelModel(
    override val collectionId: String,
    override val type: ContentType,
    override val id: String,
    override val subtitle: String?,
    override val template: String,
    val logoUrl: String = "",
    override val description: String = "",
    val landscapeUrl: String = "",
    val showDescription: String? = null,
    val shouldShowShelfFeedMeTooltip: Boolean = false,
    val componentTitle: String = "",
    val shelfTitle: String = "",
    val coverArtworkUrl: String = "",
    val collectionTitle: String? = null,
    val networkLogoUrl: String = "",
    val textures: List<Artwork> = emptyList(),
    val badges: List<Badge> = emptyList(),
    val isFavorite: Boolean = false,
    val isLive: Boolean = false,
    val route: EpisodeItem? = null,
    val isSelected: Boolean = false,
    val displayTitle: String = "",
    val templateId: String? = null,
    override val universalId: String? = null,
    override val isPersonalized: Boolean = false,
    override val parentCollectionId: String? = null,
    override val internalName: String? = null,
) : ContentItem {
    /**
     * An empty displayTitle falls back to logoUrl.
     */
    override val title: String get() = displayTitle.ifEmpty { logoUrl }
    /**
     * Only a Detail route gives a URL; any other EpisodeItem kind, or a null route, gives null.
     */
    override val url: String? get() = (route as? EpisodeItem.Detail)?.value
    /**
     * The card image is the landscape artwork, not the logo or cover.
     */
    override val image: String get() = landscapeUrl
    override val alias: String? get() = collectionId
    override val sectionTitle: String? get() = componentTitle
    /**
     * With no show name, the interface's headline and getPrimaryText both come out as empty
     * strings.
     */
    override val showName: String? get() = null
}
