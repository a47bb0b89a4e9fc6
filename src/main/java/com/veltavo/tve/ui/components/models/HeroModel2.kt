package com.veltavo.tve.ui.components.models

import com.veltavo.luna.data.models.Artwork
import com.veltavo.luna.data.models.ContentType

/**
 * The hero of a network hub page: the network's banner, logo and name.
 */
class HeroModel2(
    val id: String,
    val type: ContentType,
    private val bannerImageUrl: String,
    private val images: List<Artwork>?,
    val logoUrl: String,
    val description: String,
    val analyticsId: String?,
    val deepLink: String,
    private val title: String,
    val componentTitle: String,
    val tagsText: String,
    val shouldShowVodAffiliateIcon: Boolean,
    val itemType: String,
    val templateId: String?,
) {
    fun title(): String = title
    fun artworks(): List<Artwork>? = images
    fun bannerUrl(): String = bannerImageUrl
}
