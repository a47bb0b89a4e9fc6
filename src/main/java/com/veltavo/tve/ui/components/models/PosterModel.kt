/*
 * Adapts a poster card's show fields to the ContentItem interface. Most overrides and extra
 * getters re-expose a constructor value under the name callers expect, and a few add fallbacks to
 * empty strings. The only mutable state is the impression flag; every other value is fixed at
 * construction.
 */
package com.veltavo.tve.ui.components.models

import com.veltavo.luna.data.models.Badge
import com.veltavo.luna.data.models.Brand
import com.veltavo.luna.data.models.ContentType

/**
 * A show as a poster card shows it.
 */
class PosterModel(
    override val collectionId: String,
    override val type: ContentType,
    override val id: String,
    override val template: String,
    override val subtitle: String?,
    val slug: String?,
    val logoUrl: String?,
    val posterWithLogoUrl: String,
    val showDescription: String?,
    val showType: String?,
    val shouldShowFeedMeTooltip: Boolean,
    val shelfTitle: String,
    val componentTitle: String,
    val grayscaleLogoUrl: String,
    val onAir: Boolean = false,
    val networkIds: List<String> = emptyList(),
    val shouldShowVodAffiliateIcon: Boolean = false,
    val brand: Brand? = null,
    val shouldShowNew: Boolean = false,
    val index: Int = 0,
    val clickUrl: String? = null,
    val episodeId: String = "",
    val episodeType: String? = null,
    val displayTitle: String = "",
    val templateId: String? = null,
    override val universalId: String? = null,
    override val isPersonalized: Boolean = false,
    override val parentCollectionId: String? = null,
    override val internalName: String? = null,
    val badges: List<Badge>? = null,
    val isFavorite: Boolean = false,
) : ContentItem {

    /**
     * Nothing in this class changes it, so it stays false until code holding the model sets it,
     * and each new instance starts at false again.
     */
    var isImpressionEventSubmitted: Boolean = false

    /**
     * displayTitle is used unless it is empty; otherwise subtitle is used, or "" when subtitle is
     * null. For example, displayTitle "" and subtitle "Season 2" give "Season 2". showName below
     * returns this same value.
     */
    override val title: String get() = displayTitle.ifEmpty { subtitle.orEmpty() }
    override val description: String get() = showDescription.orEmpty()
    override val url: String? get() = clickUrl
    override val image: String get() = posterWithLogoUrl
    override val alias: String? get() = collectionId
    override val sectionTitle: String? get() = componentTitle
    override val showName: String? get() = title
    /**
     * Gives an empty string when brand is null or has no analytics id, so callers never get null
     * here.
     */
    val network: String get() = brand?.analyticsId.orEmpty()
    val position: Int get() = index
    /**
     * Always true, whatever the fields hold.
     */
    val isPlaybackAllowed: Boolean get() = true
    val routeUrl: String? get() = clickUrl
    val channel: Brand? get() = brand
    val alternateItemId: String? get() = slug
    val networkLogo: String get() = logoUrl.orEmpty()
    /** What a poster's accessibility label says after the show name. */
    val showInfo: ShowInfo? get() = subtitle?.let { ShowInfo(it) }

    /**
     * showInfo wraps subtitle as it is: a null subtitle gives no ShowInfo, while an empty subtitle
     * still gives ShowInfo("").
     */
    data class ShowInfo(val detailText: String?)

    /** The row a poster sits in, reported with its clicks. */
    val parentTitle: String? get() = componentTitle

    /** The show's kind (series, special ...), reported as the poster's genre. */
    fun getGenresSafe(): String = showType.orEmpty()

    /**
     * These functions return the same values as the properties of the same names; imageUrl() gives
     * posterWithLogoUrl through image.
     */
    fun subtitle(): String? = subtitle
    fun logoUrl(): String? = logoUrl
    fun imageUrl(): String = image
}
