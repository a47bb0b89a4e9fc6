package com.veltavo.tve.ui.components.models

import com.veltavo.luna.data.models.Artwork
import com.veltavo.luna.data.models.ContentType

/**
 * The hero of a network hub page (its static hero): the network's banner, logo and name.
 */
class NetworkHubHeroModel(
    val id: String,
    val type: ContentType,
    private val bannerImageUrl: String,
    private val images: List<Artwork>?,
    val logoUrl: String,
    val description: String,
    val analyticsId: String?,
    val deepLink: String,
    val title: String,
    val componentTitle: String,
    val tagsText: String,
    val shouldShowVodAffiliateIcon: Boolean,
    val itemType: String,
    val templateId: String?,
    val collectionId: String? = null,
    val universalId: String? = null,
    val parentCollectionId: String? = null,
    val internalName: String? = null,
    val playbackAllowed: Boolean = true,
) {
    /** Set once the hero's impression has been reported. */
    var impressionEventSubmitted: Boolean = false
    val contentType: String get() = itemType
    val url: String get() = deepLink
    val network: String? get() = analyticsId

    fun title(): String = title
    fun artworks(): List<Artwork>? = images
    fun bannerUrl(): String = bannerImageUrl
}
