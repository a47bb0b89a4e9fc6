/*
 * Builds the spoken descriptions that accessibility services read for content cards, and labels
 * the cards' click action. bindAccessibilityDescription looks at the model type. Link and poster
 * models get a show-style description. List video models go through applyItemDescription, which
 * picks a builder from the video kind and the layout type. Each builder fills a formatted string
 * resource with pieces such as title, season and episode, the description (tablets only), duration
 * and rating info, and a locked-status phrase. setAccessibilityRole is separate: it installs a
 * delegate that overrides the spoken role.
 */
package com.veltavo.tve.ui.components.utils

import android.content.Context
import android.view.View
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import com.veltavo.common.isNotEmpty
import com.veltavo.luna.data.models.ContentKind
import com.veltavo.luna.data.models.ContentType
import com.veltavo.tve.presentation.utils.isTablet
import com.veltavo.tve.ui.components.models.ContentItem
import com.veltavo.tve.ui.components.models.LinkModel
import com.veltavo.tve.ui.components.models.ListVideoModel
import com.veltavo.tve.ui.components.models.PosterModel
import com.veltavo.tve.ui.components.models.getText
import com.welrevel.watcher.R

/**
 * Only ListVideoModel, LinkModel and PosterModel are handled, and the when has no else branch, so
 * any other ContentItem leaves the view unchanged. isContinueWatching and layoutType only affect
 * list video models.
 */
fun View.bindAccessibilityDescription(
    componentModel: ContentItem,
    isContinueWatching: Boolean = false,
    layoutType: ItemLayoutType? = null
) {
    when (componentModel) {
        is ListVideoModel -> {
            applyItemDescription(componentModel, isContinueWatching, layoutType)

            // A listing that is not yet live (live up next) keeps the default click-action label;
            // every other list video gets the custom activate label.
            if (!isLiveUpNext(componentModel)) {
                setActivateActionLabel()
            }
        }
        is LinkModel -> {
            setInfoDescription(componentModel)
            setActivateActionLabel()
        }
        is PosterModel -> {
            setShowDescription(componentModel)
            setActivateActionLabel()
        }
    }
}

fun View.setInfoDescription(
    infoItemModel: LinkModel
) {

    contentDescription =
        getShowAccessibilityText(context, infoItemModel.text, infoItemModel.subtext)
}

fun View.setShowDescription(
    showItemModel: PosterModel
) {
    contentDescription = getShowAccessibilityName(context, showItemModel)
}

fun View.applyItemDescription(
    listVideoModel: ListVideoModel,
    isContinueWatching: Boolean,
    layoutType: ItemLayoutType?
) {
    // Only Video content types branch on videoType, which is compared with the ContentKind names
    // as strings. Every other type, and any unmatched videoType, falls back to the show-style
    // name. That name adds the info string only when continue watching.
    if (listVideoModel.type is ContentType.Video) {
        contentDescription = when (listVideoModel.videoType) {
            ContentKind.EPISODE.name -> getEpisodeAccessibilityName(
                context,
                listVideoModel,
                layoutType,
                isContinueWatching
            )
            ContentKind.CLIP.name -> getClipAccessibilityName(
                context,
                listVideoModel,
                isContinueWatching
            )
            ContentKind.STANDALONE.name -> getShowAccessibilityName(
                context,
                listVideoModel,
                onlyShowTitle = isContinueWatching
            )
            ContentKind.LISTING.name -> getLiveShowAccessibilityName(
                context,
                listVideoModel,
                isContinueWatching
            )
            else -> getShowAccessibilityName(
                context,
                listVideoModel,
                onlyShowTitle = isContinueWatching
            )
        }
    } else {
        contentDescription = getShowAccessibilityName(
            context,
            listVideoModel,
            onlyShowTitle = isContinueWatching
        )
    }
}

/**
 * There are three outcomes. A playable live-up-next listing gives live_up_next_locked. Any other
 * playable item gives content_locked. A non-playable item gives content_unlocked only when
 * isContinueWatching is true and an empty string otherwise. Most callers rely on the false
 * default.
 */
fun getLockedStatusText(
    context: Context,
    listVideoModel: ListVideoModel,
    isContinueWatching: Boolean = false
): String {
    return if (listVideoModel.isPlayable && isLiveUpNext(listVideoModel)) {
        if (isLiveUpNext(listVideoModel)) {
            context.getString(R.string.live_up_next_locked)
        } else {
            ""
        }
    } else {
        if (listVideoModel.isPlayable) {
            context.getString(R.string.content_locked)
        } else {
            if (isContinueWatching) {
                context.getString(R.string.content_unlocked)
            } else {
                ""
            }
        }
    }
}

/**
 * Joins the duration and the parental rating with two spaces, then spells out the first "h" and
 * the first "m". For a duration "45m" and rating "PG", the builder holds "45m  PG  ", is trimmed
 * to "45m  PG", and is returned as "45minutes  PG".
 */
fun getInfoString(context: Context, listVideoModel: ListVideoModel?): String {
    val infoStrBuilder = StringBuilder()
    var durationStr: String? = listVideoModel.formatDurationMinutes(context)
    val parentalRating: String? = listVideoModel?.parentalRating

    // A zero duration is compared case-insensitively and dropped, so "0m" is never spoken.
    if (durationStr?.equals("0m", true) == true) {
        durationStr = null
    }

    durationStr?.let { infoStrBuilder.append(it) }

    // The separator is always appended, so the builder is never empty at the check below. The trim
    // removes either this separator, when there is no rating, or the two spaces after the rating.
    // With neither value, the result is an empty string.
    infoStrBuilder.append("  ")
    parentalRating?.let { infoStrBuilder.append("$it  ") }

    if (infoStrBuilder.isNotEmpty()) {
        infoStrBuilder.delete(infoStrBuilder.length - 2, infoStrBuilder.length)
    }

    // replaceFirst touches only the first match in the whole string. If the duration lacks an "h"
    // or "m", a matching letter in the rating is replaced instead.
    return infoStrBuilder.toString()
        .replaceFirst("h", "hour")
        .replaceFirst("m", "minutes")
}

fun getClipAccessibilityName(
    context: Context,
    clipItem: ListVideoModel,
    isContinueWatching: Boolean
): String {
    // In continue-watching mode, the title slot carries the title, two spaces and the info string.
    // The locked status uses the default flag, so a non-playable clip always gets an empty status.
    return context.getString(
        R.string.clip_acc_name,
        clipItem.showName, clipItem.formatAccessibleSeasonEpisode(context), if (isContinueWatching) {
            "${clipItem.title}  ${getInfoString(context, clipItem)}"
        } else {
            clipItem.title
        },
        clipItem.getText(),
        getLockedStatusText(context, clipItem)
    )
}

fun getLiveShowAccessibilityName(
    context: Context,
    liveShowModel: ListVideoModel,
    isContinueWatching: Boolean
): String {
    // In continue-watching mode, the resource depends on isLiveUpNext and the first argument is
    // the up-next label. Otherwise the plain live resource is used with an empty label and the
    // default locked-status flag.
    return if (isContinueWatching) {
        context.getString(
            getLiveShowTitleRes(liveShowModel),
            getUpNextLabel(context, liveShowModel),
            liveShowModel.description,
            "${liveShowModel.title}  ${getInfoString(context, liveShowModel)}",
            liveShowModel.getText(),
            getLockedStatusText(context, liveShowModel, isContinueWatching)
        )
    } else {
        context.getString(
            R.string.live_show_acc_name,
            "",
            liveShowModel.description,
            liveShowModel.title,
            liveShowModel.getText(),
            getLockedStatusText(context, liveShowModel)
        )
    }
}

fun getLiveShowTitleRes(liveShowModel: ListVideoModel): Int =
    if (isLiveUpNext(liveShowModel)) {
        R.string.live_show_up_next_acc_name
    } else {
        R.string.live_show_acc_name
    }

/**
 * True for a listing that has not started airing yet.
 */
fun isLiveUpNext(liveShowModel: ListVideoModel) =
    liveShowModel.isListing && !liveShowModel.isLive

/**
 * A listing that is not live is prefixed with the next_up_on text; a live one uses its section
 * title. Either prefix is followed by a space and the formatted air date.
 */
fun getUpNextLabel(context: Context, liveShowModel: ListVideoModel) =
    (if (!liveShowModel.isLive) {
        context.getString(R.string.next_up_on)
    } else {
        liveShowModel.sectionTitle
    }) + " " + liveShowModel.formatAirDate()

fun getShowDetailAccessibilityName(context: Context, listVideoModel: ListVideoModel): String {
    return context.getString(
        R.string.show_detail_acc_name,
        listVideoModel.formatAccessibleSeasonEpisode(context),
        listVideoModel.title,
        getDescriptionIfVisible(context, listVideoModel),
        getInfoString(context, listVideoModel),
        getLockedStatusText(context, listVideoModel)
    )
}

fun getShowAccessibilityText(
    context: Context,
    text: String,
    subText: String
): String {
    // The third format argument fills the locked-status slot of show_acc_name with an empty
    // string.
    return context.getString(R.string.show_acc_name, text, subText, "")
}

/**
 * Only a ListVideoModel gets a locked-status phrase; other items get an empty one. In title-only
 * mode the info string is appended after two spaces, and for non-ListVideoModel items
 * getInfoString receives null.
 */
fun getShowAccessibilityName(
    context: Context,
    showContentItemModel: ContentItem,
    onlyShowTitle: Boolean = false
): String {
    return if (onlyShowTitle) {
        context.getString(
            R.string.show_acc_name,
            "${showContentItemModel.getDisplayTitle()}  ${
                getInfoString(context, showContentItemModel as? ListVideoModel)
            }",
            showContentItemModel.getText(),
            ((showContentItemModel as? ListVideoModel)?.let {
                getLockedStatusText(context, it)
            } ?: "")
        )
    } else {
        context.getString(
            R.string.show_acc_name,
            showContentItemModel.getDisplayTitle(),
            showContentItemModel.getText(),
            ((showContentItemModel as? ListVideoModel)?.let {
                getLockedStatusText(context, it)
            } ?: "")
        )
    }
}

/**
 * Prefers the show name and falls back to the item title when the show name is empty.
 */
fun ContentItem.getDisplayTitle(): String? =
    if (showName.isNotEmpty()) showName else title

fun getDescriptionIfVisible(context: Context, item: ContentItem): String {
    // Descriptions are spoken only on tablets; on phones the description slot is filled with an
    // empty string.
    return if (isTablet(context)) {
        item.description
    } else {
        ""
    }
}

fun getPlayListAccessibilityName(
    context: Context,
    listVideoModel: ListVideoModel,
    isContinueWatching: Boolean,
): String {
    return context.getString(
        R.string.play_list_acc_name,
        listVideoModel.showName,
        listVideoModel.title,
        getDescriptionIfVisible(context, listVideoModel),
        getInfoString(context, listVideoModel),
        getLockedStatusText(context, listVideoModel, isContinueWatching)
    )
}

fun getFavoriteAccessibilityName(
    context: Context,
    listVideoModel: ListVideoModel,
    isContinueWatching: Boolean,
): String {
    return context.getString(
        R.string.my_list_favourite_episodes_acc_name,
        listVideoModel.formatAccessibleSeasonEpisode(context),
        listVideoModel.title,
        getDescriptionIfVisible(context, listVideoModel),
        getInfoString(context, listVideoModel),
        getLockedStatusText(context, listVideoModel, isContinueWatching)
    )
}

fun getVodMoreEpisodesAccessibilityName(
    context: Context,
    listVideoModel: ListVideoModel,
    isSubscribed: Boolean,
): String {
    // The label is empty unless the section title mentions "more episodes", so it can be placed
    // directly in front of the season and episode text.
    val moreEpisodeLabel = getMoreEpisodesLabel(context, listVideoModel)

    return context.getString(
        R.string.vod_player_more_episodes_acc_name,
        moreEpisodeLabel,
        listVideoModel.formatAccessibleSeasonEpisode(context),
        listVideoModel.title,
        getDescriptionIfVisible(context, listVideoModel),
        getInfoString(context, listVideoModel),
        getLockedStatusText(context, listVideoModel, isSubscribed)
    )
}

/**
 * The match is case-insensitive against the localized more_episodes string. Two trailing spaces
 * separate the section title from the text that follows it.
 */
fun getMoreEpisodesLabel(
    context: Context,
    listVideoModel: ContentItem
) = if (listVideoModel.sectionTitle?.contains(context.getString(R.string.more_episodes), true) == true) {
    "${listVideoModel.sectionTitle}  "
} else {
    ""
}

/**
 * The info slot is filled with an empty string, so standard episode cards never speak duration or
 * rating. The locked status uses the default flag.
 */
fun getStandardEpisodeAccessibilityName(context: Context, item: ListVideoModel): String {

    return context.getString(
        R.string.standard_episode_acc_name,
        item.showName.orEmpty(),
        item.formatAccessibleSeasonEpisode(context),
        item.title,
        getDescriptionIfVisible(context, item),
        "",
        item.getText(),
        getLockedStatusText(context, item)
    )
}

fun getEpisodeAccessibilityName(
    context: Context,
    listVideoModel: ListVideoModel,
    layoutType: ItemLayoutType?,
    isContinueWatching: Boolean
): String {
    // A null or unlisted layout type falls back to the show-style name, with the title-only mode
    // tied to continue watching.
    return when (layoutType) {
        ItemLayoutType.SHOW_DETAILS -> {
            // Inside show details, items from the series-preview collection use the show-detail
            // format, which has no show name. Every other item uses the playlist format.
            if (listVideoModel.alias == "show-series-preview-blueprint") {
                getShowDetailAccessibilityName(context, listVideoModel)
            } else {
                getPlayListAccessibilityName(
                    context,
                    listVideoModel,
                    isContinueWatching,
                )
            }
        }
        ItemLayoutType.MORE_EPISODE -> {
            getVodMoreEpisodesAccessibilityName(context, listVideoModel, isContinueWatching)
        }
        ItemLayoutType.FAVORITE -> {
            getFavoriteAccessibilityName(context, listVideoModel, isContinueWatching)
        }
        ItemLayoutType.STANDARD -> {
            getStandardEpisodeAccessibilityName(context, listVideoModel)
        }
        else -> getShowAccessibilityName(context, listVideoModel, onlyShowTitle = isContinueWatching)
    }
}

/** Names the view's click action for accessibility services ("double tap to select"). */
private fun View.setActivateActionLabel() {
    // Passing a null command only relabels ACTION_CLICK; the view's own click handling is
    // unchanged.
    androidx.core.view.ViewCompat.replaceAccessibilityAction(
        this,
        androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK,
        context.getString(R.string.activate_action_label),
        null,
    )
}

/**
 * Sets custom accessibility role to the given string.
 */
fun View.setAccessibilityRole(role: String) {
    // Setting a new delegate replaces any delegate already attached to the view, so only the last
    // role set this way applies.
    ViewCompat.setAccessibilityDelegate(this, object : AccessibilityDelegateCompat() {
        override fun onInitializeAccessibilityNodeInfo(v: View, info: AccessibilityNodeInfoCompat) {
            // The super call fills the default node info first, so only the role description is
            // overridden.
            super.onInitializeAccessibilityNodeInfo(v, info)
            info.roleDescription = role
        }
    })
}
