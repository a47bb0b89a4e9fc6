/*
 * Binds a player widget to the first content item of its renderer. When the renderer has no items,
 * it falls back to ChannelItemMapper's lookup, and it passes along the renderer's up-next
 * blueprint item as the first up-next video.
 */
package com.veltavo.tve.ui.components.factories

import com.veltavo.luna.data.models.CollectionContentItem
import com.veltavo.luna.templateengine.BaseComponentViewHolder
import com.veltavo.luna.templateengine.ComponentRenderer
import com.veltavo.tve.ui.components.mappers.ChannelItemMapper
import com.veltavo.tve.ui.components.utils.getUpNextBlueprintItem
import com.veltavo.tve.ui.components.views.player.PlayerWidget

class PlayerWidgetBinder(
    private val playerWidget: PlayerWidget
) : BaseComponentViewHolder(playerWidget) {
    override fun bind(componentRenderer: ComponentRenderer) {
        val currentItem = findFirstItem(componentRenderer) ?: ChannelItemMapper.findFirstItem(componentRenderer)
        // When neither lookup finds an item, playerWidget.bind is skipped entirely.
        currentItem?.let {
            playerWidget.bind(
                PlayerWidget.PlayerModel(
                    collectionItem = it,
                    firstUpNextVideo = componentRenderer.getUpNextBlueprintItem()
                )
            )
        }
    }

    /**
     * Returns null for an empty item list, which triggers the channel fallback in bind.
     */
    fun findFirstItem(componentRenderer: ComponentRenderer): CollectionContentItem? {
        return componentRenderer.getItems().firstOrNull()
    }
}
