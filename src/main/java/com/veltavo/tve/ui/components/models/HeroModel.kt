/*
 * Holds what a hero slot needs to render and route one piece of content, plus a derived check for
 * restricted live playback.
 */
package com.veltavo.tve.ui.components.models

import com.veltavo.luna.data.models.Brand
import com.veltavo.luna.data.models.ContentType
import com.veltavo.luna.data.models.Artwork

/**
 * url, impressionEventSubmitted and isLive are vars in a data class, so changing them after
 * construction also changes equals and hashCode.
 */
data class HeroModel(
    val id: String,
    val type: ContentType,
    val tabletImage: String,
    val tvImage: String,
    val image: String,
    val images: List<Artwork>?,
    var url: String = "",
    val titleLogo: String,
    val title: String?,
    val subtitle: String,
    val secondaryTitle: String?,
    var impressionEventSubmitted: Boolean = false,
    var isLive: Boolean = false,
    val callToAction: Int,
    val collectionId: String? = null,
    val playbackAllowed: Boolean = false,
    val sectionTitle: String? = null,
    val universalId: String? = null,
    val routeUrl: String = "",
    val alias: String? = null,
    val network: String = "",
    val hideCTAButton: Boolean = false,
    val parentCollectionId: String? = null,
    val parentalRating: String? = null,
    val contentType: String? = null,
    val primaryChannel: Brand? = null,
    val internalName: String?
) {
    /**
     * True when either the isLive flag or a Live type marks the item and playback is not allowed.
     * For example, isLive false, type Live and playbackAllowed false give true.
     */
    val isLiveOrClipRestricted: Boolean
        get() = (isLive || type == ContentType.Live) && !playbackAllowed
}
