/*
 * Builds channel up-next schedules. upcomingItems narrows a schedule to the selected channel and
 * keeps items that have not ended. It then puts a synthetic current item first when nothing is
 * airing and inserts synthetic fillers into gaps between consecutive items. buildUpNextList
 * instead returns a single synthetic item for the selected channel. Synthetic items come from
 * mapToListVideo, which stores the previous item's end in scheduleEnd and the next item's start in
 * scheduleStart, so a filler covers the interval between them.
 */
package com.veltavo.tve.ui.components.mappers

import com.veltavo.luna.data.models.Brand
import com.veltavo.luna.data.models.ContentType
import com.veltavo.luna.data.models.Link
import com.veltavo.luna.data.models.ScheduleState
import com.veltavo.luna.domain.models.AuthState
import com.veltavo.luna.templateengine.ComponentRenderer
import com.veltavo.tve.ui.components.models.ListVideoModel
import com.veltavo.tve.ui.components.utils.findLogoGrayscale
import com.veltavo.tve.ui.components.utils.findDefaultArtwork
import com.veltavo.tve.ui.components.utils.getSelectedChannel
import java.util.Date

fun buildUpNextList(
    componentRenderer: ComponentRenderer,
    userLoginState: AuthState,
): List<ListVideoModel> {
    // With no selected channel the receiver is null, giving an item with an empty id, live true
    // and playback not allowed.
    val channel = componentRenderer.getSelectedChannel()
        ?.let { channelFilterToEntity(it, userLoginState) }
    val cannedUpNextItem = channel.mapToListVideo()
    return listOf(cannedUpNextItem)
}

fun firstOrFallback(
    allNetworksSchedule: List<ListVideoModel>,
    selected: Brand?
): ListVideoModel {
    if (allNetworksSchedule.isEmpty()) {
        return selected.mapToListVideo()
    }
    return allNetworksSchedule.first()
}

fun upcomingItems(items: List<ListVideoModel>, selected: Brand?): List<ListVideoModel> {
    val allowedItems = selectChannel(items, selected)
    // Items with no end are dropped along with finished ones; e.g. at 19:10 an item ending 19:00
    // goes and one ending 20:00 stays.
    val filteredItems = allowedItems.filter { it.scheduleEnd?.after(Date()) == true }
    return prependCurrent(allowedItems, filteredItems, selected)
}

private fun lastPastItem(allowedItems: List<ListVideoModel>): ListVideoModel? {
    // The last such item in list order, not necessarily the one with the latest end.
    return allowedItems.findLast { it.scheduleEnd?.before(Date()) == true }
}

fun selectChannel(items: List<ListVideoModel>, selected: Brand?): List<ListVideoModel> {
    // Without a selection every item passes; with one, only items whose channel id equals the
    // brand's id, or the empty string when the brand has none.
    return selected?.let { brand ->
        items.filter { it.channel?.id == (brand.id ?: "") }
    } ?: items
}

private fun buildCurrentItem(
    allowedItems: List<ListVideoModel>,
    filteredAllowedItems: List<ListVideoModel>,
    selected: Brand?
): ListVideoModel {
    // Example at 19:10: the previous item ended 19:00 and the next starts 19:30, so the result has
    // scheduleEnd 19:00, scheduleStart 19:30 and is LIVE; without a previous item scheduleEnd is
    // null and it is LISTING.
    val previous = lastPastItem(allowedItems)
    val channel = previous?.channel ?: selected
    val upcoming = firstOrFallback(filteredAllowedItems, channel)
    return (upcoming.channel ?: selected).mapToListVideo(
        scheduleStart = upcoming.scheduleStart,
        scheduleEnd = previous?.scheduleEnd,
    )
}

private fun stateFor(current: Boolean): ScheduleState =
    if (current) ScheduleState.LIVE else ScheduleState.LISTING

private fun hasTimeGap(current: ListVideoModel, next: ListVideoModel): Boolean {
    // Example: current 18:00 to 19:00 with next from 19:30 is a gap; next from 19:00, or next
    // starting with current, is not.
    return current.scheduleEnd != next.scheduleStart && current.scheduleStart != next.scheduleStart
}

private fun isNowWithin(start: Date?, end: Date?): Boolean {
    // Bounds are inclusive, and a missing bound means not airing.
    if (start == null || end == null) return false
    val now = Date()
    return now >= start && now <= end
}

private fun Brand?.mapToListVideo(
    scheduleStart: Date? = null,
    scheduleEnd: Date? = null,
): ListVideoModel {
    // The item covers the span from scheduleEnd up to scheduleStart
    val currentEpisode = isNowWithin(scheduleEnd, scheduleStart)
    val logoUrl = (this?.artworks).findDefaultArtwork()?.url ?: ""
    val channelIrisId = this?.id ?: ""
    val channelLogoUrl = (this?.artworks).findLogoGrayscale()?.url ?: ""
    // A missing live flag counts as live; playback is allowed only when isAvailable is true.
    val isLive = this?.live ?: true

    val stateLabel = stateFor(currentEpisode).label
    // Only a route link yields a click-through url; any other link leaves it empty.
    val clickThru = (this?.link as? Link.Route)?.url ?: ""
    val modalHeader = "Up Next"
    val label = ""
    val itypeLabel = ""
    val alias = ""
    val subtitle = ""
    val description = ""
    val title = ""

    return ListVideoModel(
        collectionId = alias,
        type = ContentType.Channel,
        id = channelIrisId,
        channel = this,
        image = logoUrl,
        template = label,
        networkLogo = channelLogoUrl,
        isLive = isLive,
        url = clickThru,
        routeUrl = clickThru,
        title = title,
        secondaryTitle = subtitle,
        description = description,
        sectionTitle = modalHeader,
        videoType = stateLabel,
        showName = itypeLabel,
        scheduleStart = scheduleStart,
        scheduleEnd = scheduleEnd,
        isFavorite = false,
        playbackAllowed = this?.isAvailable == true,
        parentCollectionId = null,
        internalName = null,
    )
}

private fun prependCurrent(
    allowedItems: List<ListVideoModel>,
    filteredAllowedItems: List<ListVideoModel>,
    selected: Brand?
): List<ListVideoModel> {
    // A current item is added when nothing remains or the first remaining item is not scheduled
    // now, which also keeps the list passed on non-empty.
    val needsCurrent = filteredAllowedItems.isEmpty() || !filteredAllowedItems.first().isScheduledNow

    val withCurrent = filteredAllowedItems.toMutableList().apply {
        if (needsCurrent) {
            add(0, buildCurrentItem(allowedItems, filteredAllowedItems, selected))
        }
    }

    return insertGapItems(withCurrent.toList(), selected)
}

private fun insertGapItems(
    withCurrent: List<ListVideoModel>,
    selected: Brand?,
): List<ListVideoModel> {
    val data = mutableListOf<ListVideoModel>()
    // The first item is always kept; first() relies on prependCurrent never passing an empty list.
    data.add(withCurrent.first())

    withCurrent.forEachIndexed { index, current ->
        if (index != withCurrent.lastIndex) {
            val next = withCurrent[index + 1]
            // A filler spans from the current item's end to the next item's start, using the next
            // item's channel or else the selection; items with no end get no filler.
            if (current.scheduleEnd != null && hasTimeGap(current, next)) {
                val channel = next.channel ?: selected
                data.add(channel.mapToListVideo(next.scheduleStart, current.scheduleEnd))
            }
            data.add(next)
        }
    }
    return data.toList()
}

/** The upcoming items of a channel's schedule, in the receiver form. */
@JvmName("upcomingItemsOf")
fun List<ListVideoModel>.upcomingItems(selected: Brand?): List<ListVideoModel> = upcomingItems(this, selected)

/** The up-next list built from the renderer's selected channel, in the receiver form. */
fun ComponentRenderer.toUpNextList(userLoginState: AuthState): List<ListVideoModel> = buildUpNextList(this, userLoginState)

/**
 * The up-next mappers above as one object, the form some screens call them in.
 */
object UpNextMapper {
    fun upcomingItems(items: List<ListVideoModel>, selected: Brand?): List<ListVideoModel> =
        com.veltavo.tve.ui.components.mappers.upcomingItems(items, selected)

    fun buildUpNextList(componentRenderer: ComponentRenderer, userLoginState: AuthState): List<ListVideoModel> =
        com.veltavo.tve.ui.components.mappers.buildUpNextList(componentRenderer, userLoginState)
}
