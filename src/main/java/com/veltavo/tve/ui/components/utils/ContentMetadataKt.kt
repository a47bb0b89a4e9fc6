package com.veltavo.tve.ui.components.utils

import android.content.Context
import com.veltavo.luna.data.models.SeriesInfo
import com.veltavo.luna.data.models.Video
import com.veltavo.luna.data.models.ContentItem as ShowVideo
import com.veltavo.tve.ui.components.models.ContentItem
import com.veltavo.tve.ui.components.models.ListVideoModel
import com.welrevel.watcher.R
import com.veltavo.videoplayer.common.contentmodel.ContentItem as PlayerContentItem

/** The video's rating line (its parental rating); null without one. */
fun Video.getFirstCategoryName(): String? = rating

/** The first tag of the video's show; null without tags. */
fun Video.getFirstTagName(): String? = show?.tags?.firstOrNull()?.name

/** A card item's rating line: a video's parental rating, null for other items. */
fun getFirstCategoryName(item: ContentItem): String? = (item as? ListVideoModel)?.parentalRating

/** A show is episodic unless it is a one-off (a standalone or special). */
fun SeriesInfo.isEpisodic(): Boolean = showType?.equals("standalone", ignoreCase = true) != true

/** The video's length as "1h 5m" or "45m"; "" without a duration. */
fun Video.getDurationText(context: Context): String = durationText(context, duration)

/** The rating line of the video a show hero offers: its "rating" field; null without one. */
fun ShowVideo.getFirstCategoryName(): String? = fields.firstOrNull { it.name == "rating" }?.value

/** The length of the video a show hero offers, as for a video card. */
fun ShowVideo.getDurationText(context: Context): String = durationText(context, duration)

private fun durationText(context: Context, duration: Int?): String {
    val minutes = (duration ?: 0) / 60_000
    return when {
        minutes <= 0 -> ""
        minutes >= 60 -> context.getString(R.string.season_episode_hr_min, minutes / 60, minutes % 60)
        else -> context.getString(R.string.season_episode_min, minutes)
    }
}

/** What the player shows about the video it plays: its title, season and episode. */
fun Video.toPlayerContentModel(): PlayerContentItem.ContentMetadata =
    PlayerContentItem.ContentMetadata(
        PlayerContentItem.Metadata(
            title = title.orEmpty(),
            extras = mutableMapOf<String, Any?>(
                "SEASON_NUMBER" to seasonNumber,
                "EPISODE_NUMBER" to episodeNumber,
            ),
        )
    )
