/*
 * Builds program metadata for ad tracking from a content item's loosely typed metadata map and its
 * content metadata. Each value is read by key and cast defensively. A missing or wrongly typed
 * entry therefore yields null, an empty list or a zero duration instead of throwing. Package and
 * content-type strings are matched case-insensitively against fixed sets.
 */
package com.veltavo.adtech.core.adapters.luna.helpers

import com.veltavo.adtech.common.Duration
import com.veltavo.adtech.common.MediaPosition
import com.veltavo.adtech.common.extensions.asString
import com.veltavo.adtech.common.extensions.nullIfEmpty
import com.veltavo.adtech.core.models.ProgramMetadata
import com.veltavo.videoplayer.common.contentmodel.ContentItem
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

fun toMetadata(mediaItem: ContentItem): ProgramMetadata {
    // Accepts either a Date or epoch milliseconds stored as a Long. Any other type, including an
    // Int, gives a null air date.
    val airDate = when (val dateRaw = mediaItem.metadata["AIR_DATE"]) {
        is java.util.Date -> dateRaw
        is Long -> Date(dateRaw)
        else -> null
    }
    // Non-string elements are dropped, and a missing or non-list value gives an empty list, so
    // genre is never null.
    val genres = mediaItem.metadata["GENRES"] as? List<*>
    val genresList = genres?.filterIsInstance<String>() ?: emptyList()
    val videoContentPackagesRaw = mediaItem.metadata["VIDEO_CONTENT_PACKAGES"] as? List<*>
    val videoContentPackages = videoContentPackagesRaw?.filterIsInstance<String>() ?: listOf()
    // Only a Long is accepted. An Int or string duration falls back to Duration(0).
    val durationRaw = mediaItem.metadata["VIDEO_DURATION_MILLISECS"] as? Long
    val duration = if (durationRaw != null) {
        Duration(durationRaw, TimeUnit.MILLISECONDS)
    } else {
        Duration(0)
    }
    // The stream position comes from the content metadata's duration, not from the
    // VIDEO_DURATION_MILLISECS entry, and is 0 when that duration is absent.
    val position = MediaPosition(
        mediaItem.contentMetadata?.duration?.millis ?: 0L,
        TimeUnit.MILLISECONDS
    )
    return ProgramMetadata(
        analyticsId = mediaItem.metadata["ANALYTICS_ID"].asString(),
        airDate = airDate,
        channelAnalyticsId = mediaItem.metadata["CHANNEL_ANALYTICS_ID"].asString(),
        channelAlternateId = mediaItem.metadata["CHANNEL_ALTERNATE_ID"].asString(),
        channelCallSign = mediaItem.metadata["CHANNEL_CODE"].asString(),
        channelId = mediaItem.metadata["CHANNEL_ID"].asString(),
        channelName = mediaItem.metadata["CHANNEL_NAME"].asString(),
        duration = duration,
        episodeNumber = mediaItem.contentMetadata?.extras?.get("EPISODE_NUMBER") as? Int,
        episodeName = mediaItem.contentMetadata?.title.nullIfEmpty(),
        genre = genresList,
        seasonNumber = mediaItem.contentMetadata?.extras?.get("SEASON_NUMBER") as? Int,
        showCode = mediaItem.metadata["SHOW_ANALYTICS_ID"].asString(),
        showName = mediaItem.contentMetadata?.showName.nullIfEmpty(),
        streamPosition = position,
        videoContentPackages = videoContentPackages.map { packageName ->
            packageName.toAccessType()
        },
        videoContentType = mediaItem.metadata["VIDEO_CONTENT_TYPE"].asString()?.toContentType()
    )
}

/**
 * Comparison ignores letter case, so "Free" maps to FREE. Any other value, such as "premium", maps
 * to OTHER.
 */
private fun String.toAccessType(): ProgramMetadata.AccessType {
    return when(this.uppercase(Locale.ROOT)) {
        "FREE" -> ProgramMetadata.AccessType.FREE
        "REGISTERED" -> ProgramMetadata.AccessType.REGISTERED
        else -> ProgramMetadata.AccessType.OTHER
    }
}

/**
 * Unlike the access type, an unknown content type gives null rather than a catch-all. For example,
 * "clip" gives CLIP and "movie" gives null.
 */
private fun String.toContentType(): ProgramMetadata.ContentKind? {
    return when (uppercase(Locale.ROOT)) {
        "EPISODE" -> ProgramMetadata.ContentKind.EPISODE
        "STANDALONE" -> ProgramMetadata.ContentKind.STANDALONE
        "FOLLOW_UP" -> ProgramMetadata.ContentKind.FOLLOW_UP
        "TRAILER" -> ProgramMetadata.ContentKind.TRAILER
        "CLIP" -> ProgramMetadata.ContentKind.CLIP
        "LIVE" -> ProgramMetadata.ContentKind.LIVE
        "LISTING" -> ProgramMetadata.ContentKind.LISTING
        else -> null
    }
}
