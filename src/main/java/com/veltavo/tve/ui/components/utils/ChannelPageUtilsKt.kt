package com.veltavo.tve.ui.components.utils

import com.veltavo.luna.data.models.Brand
import com.veltavo.luna.data.models.CollectionItem
import com.veltavo.luna.data.models.ContentData
import com.veltavo.luna.data.models.ItemContent
import com.veltavo.luna.domain.models.AuthState
import com.veltavo.luna.templateengine.ComponentRenderer
import com.veltavo.tve.ui.components.factories.contentgrid.ContentGridType
import com.veltavo.tve.ui.components.mappers.listVideoMapper
import com.veltavo.tve.ui.components.mappers.channelFiltersToEntities
import com.veltavo.tve.ui.components.models.ListVideoModel

/**
 * Utility function to retrieve Channel Items.
 *
 * @param userLoginState - User logged in state
 * @return List<Brand> list of Channel Items
 */
fun ComponentRenderer.getChannelItems(userLoginState: AuthState): List<Brand> {
    return pageContext.getBrandsById("channel.id").channelFiltersToEntities(userLoginState)
}

/**
 * Utility function to retrieve UpNext item.
 * @return up next item
 */
fun ComponentRenderer.getUpNextBlueprintItem(): ItemContent? = pageContext
        .pageData
        ?.containers
        ?.find { it.collection?.alias == "up-next---blueprint" }?.collection
        ?.items
        ?.firstOrNull()
        ?.contentItem

/**
 * Utility function to retrieve Channel Id index.
 *
 * @return index of channel.id field in dataFields list.
 */
fun ComponentRenderer.indexOfChannelId(): Int {
    // Returns the first position whose field name is "channel.id"; later duplicates are ignored.
    dataFields.forEachIndexed { index, dataField ->
        if (dataField.fieldName == "channel.id") return index
    }
    // -1 when dataFields holds no "channel.id" field.
    return -1
}

/**
 * Utility function to retrieve list of content model params.
 *
 * @return list of ListVideoModel content params
 */
fun ComponentRenderer.toContentModels(): List<ListVideoModel> {
    // The index handed to the mapper is the item's position in contentItems.
    return contentItems
        .mapIndexed { index, item -> listVideoMapper(item, this, index) }
}

/**
 * Utility function to retrieve live player item.
 *
 * @return live player top item
 */
fun ComponentRenderer.getLivePlayerItem(): ItemContent? = pageContext
        .pageData
        ?.containers
        ?.find { it.collection?.alias == "live-video-player-blueprint-collection" }
        ?.collection
        ?.items
        ?.firstOrNull()
        ?.contentItem

/**
 * Utility function to retrieve video player component.
 *
 * @return video player top item
 */
fun ComponentRenderer.getVideoPlayerComponent(): CollectionItem? = pageData
        ?.containers
        ?.find { it.collection?.alias == "video-player-blueprint-component" }
        ?.collection
        ?.items
        ?.firstOrNull()

/**
 * Utility function to retrieve Selected channel.
 *
 * @return current selected channel model data
 */
fun ComponentRenderer.getSelectedChannel(): ContentData? {
    val channelIndex = indexOfChannelId()
    // The position found in dataFields is used as the index into channelIds, so both lists must
    // share one order.
    return this.getDataByField("channel.id").find { it.id == channelIds[channelIndex] }
}

/**
 * Utility function to return index of selected channel.
 *
 * @return index of selected channel model data
 */
fun ComponentRenderer.indexOfSelectedChannel(): Int {
    val channelIndex = indexOfChannelId()
    // Returns the first matching position within the "channel.id" data list, not within
    // dataFields.
    this.getDataByField("channel.id").forEachIndexed { index, channel ->
        if (channel.id == channelIds[channelIndex]) {
            return index
        }
    }

    // -1 when no channel in the list matches the selected id.
    return -1
}

/**
 * Utility function to check if this is collection view of highlight mini.
 *
 * @return true if collection view is of highlight mini type
 */
fun ComponentRenderer.isHighlightMiniChannelPage(): Boolean {
    // Both the template name and the highlight-mini layout must match; a null pageData gives
    // false.
    return pageData?.templateName == "generic-channel-blueprint-page" && layoutType == ContentGridType.HIGHLIGHT_MINI.label
}

fun ComponentRenderer.isOnNowPage(): Boolean {
    // Matches the page name exactly, including case.
    return pageName == "on-now"
}
