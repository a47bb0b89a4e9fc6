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
    val subtitle: String?,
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
) : ContentItem {

    var isImpressionEventSubmitted: Boolean = false

    override val title: String get() = displayTitle.ifEmpty { subtitle.orEmpty() }
    override val description: String get() = showDescription.orEmpty()
    override val url: String? get() = clickUrl
    override val image: String get() = posterWithLogoUrl
    override val alias: String? get() = collectionId
    override val sectionTitle: String? get() = componentTitle
    override val showName: String? get() = title
    val network: String get() = brand?.analyticsId.orEmpty()
    val position: Int get() = index
    val isPlaybackAllowed: Boolean get() = true

    fun subtitle(): String? = subtitle
    fun logoUrl(): String? = logoUrl
    fun imageUrl(): String = image
}
