/*
 * Holds everything a list row needs to show one video item, and works out its flags from the
 * constructor values once the object is created. Kotlin runs the property initializers and init
 * blocks from top to bottom, so columnSpan is declared first but only gets its value in the later
 * init block. Getters such as isRouteUrlEmpty and isAvailableToPlay are computed again on each
 * read. isScheduledNow is fixed at the moment of construction.
 */
package com.veltavo.tve.ui.components.models

import android.content.Context
import com.veltavo.common.isNotNull
import com.veltavo.luna.data.models.Badge
import com.veltavo.luna.data.models.Brand
import com.veltavo.luna.data.models.ContentPackage
import com.veltavo.luna.data.models.ContentType
import com.veltavo.luna.data.models.EpisodeItem
import com.veltavo.luna.data.models.SeriesInfo
import com.veltavo.luna.data.models.Video
import com.veltavo.luna.data.models.ViewingHistory
import com.veltavo.tve.presentation.utils.UiUtils
import com.veltavo.tve.ui.components.utils.formatDurationMinutes
import java.util.Date

/**
 * parentIndex, impressionEventSubmitted and fragmentRequestKey are vars inside a data class, so
 * setting them changes equals and hashCode for this instance.
 */
data class ListVideoModel(
    override val collectionId: String,
    override val type: ContentType,
    override val id: String,
    override val template: String,
    override val title: String,
    override val universalId: String? = null,
    override val description: String,
    override val url: String?,
    override val image: String,
    override val isPersonalized: Boolean = false,
    override val alias: String? = null,
    override val sectionTitle: String? = null,
    val seasonNumber: Int? = null,
    val episodeNumber: Int? = null,
    val networkLogo: String,
    val availabilityWindowList: List<VideoAvailabilityWindow>? = null,
    val videoDuration: Int? = null,
    val airDate: Date? = null,
    val scheduleStart: Date? = null,
    val scheduleEnd: Date? = null,
    val parentalRating: String? = null,
    val isLive: Boolean = false,
    val progress: Int? = null,
    val routeUrl: String? = null,
    val secondaryTitle: String? = null,
    override val showName: String?,
    val videoType: String? = null,
    val viewingHistory: ViewingHistory? = null,
    val contentPackages: List<ContentPackage>? = null,
    val materialType: String? = null,
    val channel: Brand? = null,
    val show: SeriesInfo? = null,
    val isNew: Boolean = false,
    val badges: List<Badge>? = null,
    val isFavorite: Boolean,
    val playbackAllowed: Boolean,
    var parentIndex: Int? = null,
    var impressionEventSubmitted: Boolean = false,
    val parentVideo: Video? = null,
    val network: String? = "",
    var fragmentRequestKey: String? = "",
    val longDescription: String? = null,
    val isFallbackItem: Boolean = false,
    val isSingleSeasonShow: Boolean = false,
    override val parentCollectionId: String?,
    override val internalName: String?
) : ContentItem {

    // True only when the channel is there and available; a missing channel restricts.
    val isNotChannelRestricted = channel?.isAvailable ?: false
    // Gets its value in the second init block: the watched percentage, or 0 when there is no
    // viewing history.
    val columnSpan: Int
    val isClip = videoType?.equals("clip", ignoreCase = true) ?: false

    init {
        videoType?.equals("standalone", ignoreCase = true)
    }

    val isListing = videoType?.equals("LISTING", ignoreCase = true) ?: false
    // A listing only counts as having metadata when it carries a parent video.
    val isListingWithMeta = isListing && parentVideo.isNotNull()
    // For a listing, the route counts as empty when the parent's episode item is
    // EpisodeItem.Empty; with no parent video this is false. Other types check routeUrl for null
    // or empty.
    val isRouteUrlEmpty get() = if (isListing) {
        parentVideo?.episodeItem is EpisodeItem.Empty
    } else {
        routeUrl.isNullOrEmpty()
    }
    // Live is checked first, so a live listing goes by the channel alone, and a missing channel
    // gives false.
    val isAvailableToPlay get() = if (isLive) {
        channel?.isAvailable == true
    } else if (!isListing) {
        playbackAllowed
    } else {
        parentVideo != null && parentVideo.isPlaybackAllowed
    }
    // Both bounds are inclusive. The time is read once, so a model built before scheduleStart
    // stays false after the window opens.
    val isScheduledNow = if (scheduleStart == null || scheduleEnd == null || !isListing) {
        false
    } else {
        val currentDateTime = Date()
        (currentDateTime.after(scheduleStart) || currentDateTime == scheduleStart) &&
            (currentDateTime.before(scheduleEnd) || currentDateTime == scheduleEnd)
    }
    val isPlayable = if (isScheduledNow) {
        !isNotChannelRestricted
    } else {
        !playbackAllowed
    }

    init {
        // Watched percentage of the video, at least 1 once there is viewing history
        val viewingHistoryWrapper = viewingHistory
        // A null or zero position gives 0. A positive position is raised to at least 1, so a small
        // amount of watching still shows.
        columnSpan = if (viewingHistoryWrapper != null && (viewingHistoryWrapper.position ?: 0) > 0) {
            val percentComplete =
                UiUtils.getPercent(viewingHistoryWrapper.position ?: 0, videoDuration ?: 0).coerceAtLeast(1)
            percentComplete
        } else {
            0
        }
    }

    // Puts two spaces and the show name after the duration text; with a null showName, only the
    // duration is returned.
    fun buildLabel(context: Context): String =
        this.formatDurationMinutes(context).plus(showName?.let { "  $showName" } ?: "")
}
