/*
 * Adapts a link's card data to the ContentItem interface. The constructor holds the raw fields,
 * and the getters map them onto the interface's names, falling back to another field where one may
 * be empty. The only mutable state is the impression flag.
 */
package com.veltavo.tve.ui.components.models

import com.veltavo.luna.data.models.Artwork
import com.veltavo.luna.data.models.ContentType

/**
 * A link as a card shows it: to a page of the app, a channel or a web page.
 */
class LinkModel(
    override val collectionId: String,
    override val type: ContentType,
    override val id: String,
    override val template: String,
    override val description: String,
    val logoUrl: String? = null,
    val route: String? = null,
    val coverArtworkUrl: String = "",
    val showDescription: String? = null,
    val shelfTitle: String = "",
    val componentTitle: String = "",
    val shouldShowShelfFeedMeTooltip: Boolean = false,
    val externalLabel: String = "",
    val articleName: String = "",
    val ctaText: String = "",
    val ctaType: String = "",
    val extraInfo: Boolean? = null,
    val textures: List<Artwork> = emptyList(),
    val badges: Map<String, Any?> = emptyMap(),
    val index: Int = 0,
    val networkId: String = "",
    val deepLink: String = "",
    val isNew: Boolean = false,
    val displayTitle: String = "",
    val templateId: String? = null,
    override val universalId: String? = null,
    override val isPersonalized: Boolean = false,
    override val parentCollectionId: String? = null,
    override val internalName: String? = null,
) : ContentItem {

    /**
     * Starts false and is changed only from outside this class.
     */
    var isImpressionEventSubmitted: Boolean = false

    override val title: String get() = displayTitle
    /**
     * Prefers route, then ctaText, and an empty ctaText gives null; for example, route null and
     * ctaText "Watch" gives "Watch".
     */
    override val url: String? get() = route ?: ctaText.ifEmpty { null }
    override val image: String get() = coverArtworkUrl
    /**
     * The alias is the collection id, not a separate field.
     */
    override val alias: String? get() = collectionId
    override val sectionTitle: String? get() = componentTitle
    override val showName: String? get() = null

    /** A title to show instead of the link's own, when the link names one. */
    val titleOverride: String? get() = externalLabel.ifEmpty { null }
    /**
     * The external label when it is non-empty, else the display title; for example, externalLabel
     * "" and displayTitle "News" gives "News".
     */
    val name: String get() = externalLabel.ifEmpty { displayTitle }
    val text: String get() = title
    val subtext: String get() = description
    val linkText: String? get() = externalLabel.ifEmpty { null }
    val artworks: List<Artwork> get() = textures
    val network: String get() = networkId
    val position: Int get() = index
    /**
     * Always true for links, since no field controls it.
     */
    val isPlaybackAllowed: Boolean get() = true
}
