/*
 * Extension functions turn a nullable ListVideoModel or ContentItem into localized season,
 * episode, duration and air-date strings through Android string resources. The season and episode
 * formatters return an empty string when the receiver or its season number is null, and use
 * episode 1 when the episode number is missing. The duration formatters truncate milliseconds to
 * whole minutes and switch to an hours-and-minutes resource at sixty minutes. The functions share
 * no state and can be called in any order.
 */
package com.veltavo.tve.ui.components.utils

import android.content.Context
import com.veltavo.common.isNotNull
import com.veltavo.luna.data.models.ContentItem
import com.veltavo.tve.ui.components.models.ListVideoModel
import com.welrevel.watcher.R
import java.util.concurrent.TimeUnit

/**
 * Example: season 2 with a null episode number formats as season 2, episode 1.
 */
fun ListVideoModel?.formatSeasonEpisode(context: Context, ): String {
    return this?.seasonNumber?.let { seasonNumber ->
        val episodeNumber = episodeNumber ?: 1
        context.getString(
            R.string.season_episode_reference_format,
            seasonNumber,
            episodeNumber
        )
    } ?: ""
}

fun ListVideoModel?.formatSeasonEpisodeTitle(context: Context): String {
    return this?.seasonNumber?.let { seasonNumber ->
        val episodeNumber = episodeNumber ?: 1
        val title = title
        context.getString(
            R.string.season_episode_video_title_reference_format,
            seasonNumber,
            episodeNumber,
            title
        )
    } ?: ""
}

/**
 * Shows flagged as single-season get the episode-only resource, and all others get the same
 * season-and-episode format as formatSeasonEpisode.
 */
fun ListVideoModel?.formatEpisodeReference(context: Context): String {
    return this?.seasonNumber?.let { seasonNumber ->
        if (isSingleSeasonShow) {
            val episodeNumber = episodeNumber ?: 1
            context.getString(R.string.episode_reference_format, episodeNumber)
        } else {
            val episodeNumber = episodeNumber ?: 1
            context.getString(
                R.string.season_episode_reference_format,
                seasonNumber,
                episodeNumber
            )
        }
    } ?: ""
}

fun ListVideoModel?.formatDurationMinutes(context: Context): String {
    val durationMillis = this?.videoDuration?.toLong() ?: 0L
    // Example: 5,400,000 ms is 90 minutes, giving 1 hour 30 minutes, and a null duration gives 0
    // minutes; toMinutes truncates, so 59,999 ms is 0.
    val megaSeconds = TimeUnit.MILLISECONDS.toMinutes(durationMillis)
    return if (megaSeconds < 60) {
        context.getString(R.string.season_episode_min, megaSeconds)
    } else {
        context.getString(
            R.string.season_episode_hr_min,
            megaSeconds / 60,
            megaSeconds % 60
        )
    }
}

/**
 * Same minute and hour split as formatDurationMinutes, but using the content-description resource
 * variants.
 */
fun ListVideoModel?.formatContentDescriptionDuration(context: Context): String {
    val durationMillis = this?.videoDuration?.toLong() ?: 0L
    val megaSeconds = TimeUnit.MILLISECONDS.toMinutes(durationMillis)
    return if (megaSeconds < 60) {
        context.getString(R.string.content_description_season_episode_min, megaSeconds)
    } else {
        context.getString(
            R.string.content_description_season_episode_hr_min,
            megaSeconds / 60,
            megaSeconds % 60
        )
    }
}

fun ListVideoModel?.formatAirDate(): String {
    // A null receiver or schedule start returns the fixed fallback text without calling
    // DateFormatter.
    return this?.scheduleStart?.let { DateFormatter.formatTime(it) } ?: "00:00 AM"
}

fun ContentItem?.formatAccessibleSeasonEpisodeSummary(context: Context): String {
    return this?.seasonNumber?.let { session ->
        session.toInt()
        // The season and episode come from the ContentItem, and a missing episode becomes 1.
        val episodeNumber = episodeNumber ?: 1
        context.getString(
            R.string.season_episode_acc_format,
            seasonNumber,
            episodeNumber
        )
    } ?: ""
}

fun ListVideoModel?.formatAccessibleSeasonEpisode(context: Context): String {
    // Same resource as the ContentItem version, applied to a ListVideoModel.
    return this?.seasonNumber?.let { seasonNumber ->
        seasonNumber.toInt()
        val episodeNumber = episodeNumber ?: 1
        context.getString(
            R.string.season_episode_acc_format,
            this.seasonNumber,
            episodeNumber
        )
    } ?: ""
}

fun ListVideoModel?.formatEpisodeLabel(context: Context): String {
    // Multi-season shows get the season-and-episode format, which still yields an empty string if
    // this item's own season number is null. Otherwise only a non-null episode number is shown,
    // and a null show or season list gives an empty string.
    return this?.show?.seasonNumbers?.let { seasonNumber ->
        if (seasonNumber.size > 1) formatSeasonEpisode(context)
        else if (episodeNumber.isNotNull()) {
            context.getString(R.string.episode_reference_format, episodeNumber)
        } else {
            ""
        }
    } ?: ""
}
