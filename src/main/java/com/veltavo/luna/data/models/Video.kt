package com.veltavo.luna.data.models

import com.veltavo.sonicclient.model.SVideo
import java.io.Serializable
import java.util.Date

/**
 * A video as the components show it: an episode, a clip, a standalone video or a listing of a
 * live channel.
 */
data class Video(
    val id: String?,
    val title: String?,
    val description: String?,
    val videoType: String?,
    val seasonNumber: Int?,
    val episodeNumber: Int?,
    val duration: Int?,
    val airDate: Date?,
    val scheduleStart: Date?,
    val scheduleEnd: Date?,
    val expiredDate: Date?,
    val images: List<Artwork>,
    val show: SeriesInfo?,
    val channel: Brand?,
    val route: EpisodeItem?,
    val streamUrl: String?,
    val rating: String?,
    val availabilityWindows: List<Window>?,
    val networkIds: List<String>,
    val packages: List<ContentPackage>,
    val entitlement: Boolean?,
    val isInWatchlist: Boolean,
    val isNew: Boolean?,
    val isVodAffiliate: Boolean,
    val isLive: Boolean,
    val progress: ViewingProgress?,
    val linkedVideo: String? = null,
    val markers: List<String>? = null,
    val privilegeRequirements: List<String>? = null
) : Serializable {

    /**
     * Watched time of a video in seconds.
     */
    data class ViewingProgress(val watched: Int, val completed: Boolean) : Serializable

    /** The video most recently made active for its show, see [updateActiveVideo]. */
    var activeVideo: Video? = null
        private set

    val brand: Brand? get() = channel

    val name: String? get() = title

    val brandName: String? get() = channel?.name

    val series: SeriesInfo? get() = show

    val showDetails: SeriesInfo? get() = show

    val shows: List<SeriesInfo> get() = listOfNotNull(show)

    val episodeItem: EpisodeItem get() = route ?: EpisodeItem.Empty

    val isFavorite: Boolean? get() = isInWatchlist

    val isPlaybackAllowed: Boolean get() = isPlayable

    /** Where selecting this video leads: its own page, when it has a route. */
    val navigationTarget: NavigationTarget
        get() = (route as? EpisodeItem.Detail)?.let { NavigationTarget.Page(it.value) } ?: NavigationTarget.None

    val scheduledDate: Date? get() = scheduleStart

    val availabilityEnd: Date? get() = availabilityWindows?.mapNotNull { it.end }?.maxOrNull() ?: expiredDate

    /**
     * True while now lies within the schedule, both ends included.
     */
    val isScheduledNow: Boolean
        get() {
            val start = scheduleStart ?: return false
            val end = scheduleEnd ?: return false
            val now = Date()
            return !now.before(start) && !now.after(end)
        }

    val isOnAir: Boolean get() = isLive || isScheduledNow

    val isUpcoming: Boolean get() = airDate?.after(Date()) == true

    /** A video can be played once the user is entitled to it, or when no entitlement is needed. */
    val isPlayable: Boolean get() = entitlement != false

    fun isListing(): Boolean = ContentKind.LISTING.matches(videoType)

    fun updateActiveVideo(video: Video) {
        activeVideo = video
    }

    companion object {
        fun from(video: SVideo): Video {
            val channel = Brand.fromChannel(video.channel)
            return Video(
                id = video.id,
                title = video.name,
                description = video.description,
                videoType = video.videoType,
                seasonNumber = video.seasonNumber,
                episodeNumber = video.episodeNumber,
                duration = video.videoDuration?.toInt(),
                airDate = parseDate(video.airDate),
                scheduleStart = null,
                scheduleEnd = null,
                expiredDate = null,
                images = Artwork.fromArtworks(video.images),
                show = SeriesInfo.fromShow(video.show),
                channel = channel,
                route = null,
                streamUrl = video.streamUrl,
                rating = video.rating,
                availabilityWindows = null,
                networkIds = listOfNotNull(channel?.id),
                packages = emptyList(),
                entitlement = video.entitlement,
                isInWatchlist = false,
                isNew = null,
                isVodAffiliate = false,
                isLive = ContentKind.LISTING.matches(video.videoType) && video.channel?.hasLiveStream == true,
                progress = null
            )
        }

        /** An ISO-8601 time of the content API, or null when there is none or it does not parse. */
        fun parseDate(value: String?): Date? =
            value?.let { runCatching { Date.from(java.time.Instant.parse(it)) }.getOrNull() }
    }
}
