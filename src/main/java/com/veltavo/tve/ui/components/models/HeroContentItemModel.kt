/*
 * Builds the display values for a hero banner from a series and its current content item, all
 * computed once at construction. Watch progress on the content item decides the title, the
 * call-to-action string resource and the progress value. Image URLs come from the series images
 * and the primary channel images.
 */
package com.veltavo.tve.ui.components.models

import com.veltavo.common.isNotNull
import com.veltavo.luna.data.models.ContentItem
import com.veltavo.luna.data.models.SeriesInfo
import com.veltavo.tve.presentation.utils.UiUtils
import com.veltavo.tve.ui.components.utils.DateFormatter
import com.veltavo.tve.ui.components.utils.findCoverArtwork
import com.veltavo.tve.ui.components.utils.findDefaultArtwork
import com.veltavo.tve.ui.components.utils.findLogo
import com.veltavo.tve.ui.components.utils.findLogoAttribution
import com.veltavo.tve.ui.components.utils.findLogoGrayscale
import com.veltavo.tve.ui.components.utils.hasNoItems
import com.welrevel.watcher.R

data class HeroContentItemModel(
    val show: SeriesInfo,
    val parentCollectionId: String?
) {
    val contentInfo: ContentItem? = show.contentItem
    /**
     * Lowest listed season number, or null when the list is null or empty.
     */
    val firstSeasonNumber = show.seasonNumbers?.minOrNull()

    /**
     * Any non-zero position counts as resumable, a negative one included; a missing item or
     * history counts as zero.
     */
    val resumable = (contentInfo?.watchHistory?.position ?: 0) != 0
    // -1 when there is no progress to show
    val progressPercent: Int
    val title: String?
    val ctaResId: Int
    val hasWatchHistory: Boolean

    val airDate: String?
    val seasonLabel: String
    val episodeLabel: String
    val channelName: String
    val episodeSubtitle: String
    val description: String
    /**
     * Case-insensitive match that is null, not false, when the content item or its video type is
     * missing.
     */
    val isClip = contentInfo?.videoType?.equals("clip", ignoreCase = true)
    val isStandalone = contentInfo?.videoType?.equals("standalone", ignoreCase = true)

    private val watchHistoryOffset =
        if (contentInfo?.videoType in supportedTypes) contentInfo?.watchHistory?.position else null
    private val wasLastPlayedEpisode = if (!show.hasNoItems && contentInfo.isNotNull() && contentInfo?.seasonNumber == firstSeasonNumber) {
        if (contentInfo?.episodeNumber == 1) contentInfo.watchHistory?.viewed else null
    } else null
    private val channelLogo = (show.primaryChannel?.images).findLogoGrayscale()?.url

    init {
        // Only viewed items get a percentage. It is raised to at least 1, so a computed 0 still
        // shows as 1 and only -1 means no progress.
        progressPercent = if (contentInfo?.watchHistory?.viewed == true) {
            UiUtils.getPercent(contentInfo.watchHistory?.position ?: 0, contentInfo.duration ?: 0).coerceAtLeast(1)
        } else -1
        // At position 120 the content item's name and the resume string are used; at position 0
        // the series name and the watch-now string are used.
        title = if (resumable) contentInfo?.name else show.name
        ctaResId = if (resumable) R.string.resume else R.string.watch_now

        hasWatchHistory = (contentInfo?.watchHistory?.position ?: 0) > 0

        airDate = contentInfo?.airDate?.let { DateFormatter.formatDate(it) }
        // These fields hold image URLs: the default artwork, then the cover artwork falling back
        // to it, then the series logo. Missing images give an empty string.
        seasonLabel = show.images.findDefaultArtwork()?.url ?: ""
        episodeLabel = show.images.findCoverArtwork()?.url ?: seasonLabel
        channelName = show.images.findLogo()?.url ?: ""
        episodeSubtitle = show.primaryChannel?.images?.let { it.findLogoAttribution() }?.url ?: ""
        description = show.primaryChannel?.description ?: ""
    }

    companion object {
        private val supportedTypes = listOf("CLIP", "STANDALONE")
    }
}
