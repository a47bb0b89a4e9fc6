/*
 * Aligns the local up-next schedule with an up-next list loaded elsewhere. It rebuilds the local
 * list across all networks, then either drops its leading item or keeps it with its end replaced
 * by the end of the loaded or live item.
 */
package com.veltavo.tve.ui.components.mappers

import com.veltavo.luna.templateengine.ComponentRenderer
import com.veltavo.tve.ui.components.models.ContentItem
import com.veltavo.tve.ui.components.models.ListVideoModel
import com.veltavo.tve.ui.components.utils.getLivePlayerItem
import com.veltavo.tve.ui.components.utils.toContentModels
import java.util.Date

private fun skipItems(upNextList: List<ListVideoModel>, itemsToSkip: Int): List<ListVideoModel> {
    return upNextList.drop(itemsToSkip)
}

private fun computeOffset(loadedStartTime: Date?, firstItem: ListVideoModel): Int {
    return if (loadedStartTime == null || loadedStartTime.matchesStart(firstItem)) 1 else 0
}

private fun Date?.matchesStart(item: ListVideoModel): Boolean {
    return this == null || this == item.scheduleStart
}

fun mergeLoadedUpNext(
    componentRenderer: ComponentRenderer,
    loadedUpNextList: List<ContentItem>,
): List<ListVideoModel> {
    val allNetworksSchedule = componentRenderer.toContentModels()
    val localUpNext = upcomingItems(allNetworksSchedule, null)
    // Falls back to the live player item's end when the first loaded item is not airing now.
    val loadedStartTime = findLoadedValid(loadedUpNextList)
        ?.scheduleEnd
        ?: componentRenderer.getLivePlayerItem()?.scheduleEnd
    // Example: the loaded item ends 20:00; if the second local item starts 20:00 the first is
    // dropped, and if it starts 20:30 the first is kept with scheduleEnd 20:00. With fewer than
    // two local items, one is skipped only when no end was found.
    val itemsToSkip = localUpNext.getOrNull(1)?.let { computeOffset(loadedStartTime, it) }
        ?: if (loadedStartTime == null || localUpNext.isEmpty()) 1 else 0
    return if (itemsToSkip == 0) {
        localUpNext.toMutableList()
            .apply {
                val first = first()
                set(0, first.copy(scheduleEnd = loadedStartTime))
            }
            .toList()
    } else {
        skipItems(localUpNext, itemsToSkip)
    }
}

private fun findLoadedValid(loadedUpNext: List<ContentItem>): ListVideoModel? =
    (loadedUpNext.firstOrNull() as? ListVideoModel)?.takeIf {
        val now = Date()
        val scheduleStart = it.scheduleStart
        val scheduleEnd = it.scheduleEnd
        scheduleStart != null && scheduleEnd != null
                && now >= scheduleStart && now <= scheduleEnd
    }

/**
 * The up-next merge above in the form the grid calls it.
 */
object UpNextLoadMapper {
    fun mergeLoadedUpNext(componentRenderer: ComponentRenderer, loadedUpNextList: List<ContentItem>): List<ListVideoModel> =
        com.veltavo.tve.ui.components.mappers.mergeLoadedUpNext(componentRenderer, loadedUpNextList)
}
