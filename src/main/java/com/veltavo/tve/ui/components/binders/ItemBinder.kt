/*
 * Base item-click handler for list video models that reports each tap to InteractionTracker.
 * Subclasses supply renderer, and the tapped position indexes into its items for the link text and
 * location detail.
 */
package com.veltavo.tve.ui.components.binders

import com.veltavo.luna.templateengine.ComponentRenderer
import com.veltavo.tve.ui.components.models.ListVideoModel
import com.veltavo.tve.ui.components.utils.ControlType
import com.veltavo.tve.ui.components.utils.InteractionTracker
import com.veltavo.tve.ui.components.utils.ScreenRoute
import com.veltavo.tve.ui.components.views.OnItemClickListener

abstract class ItemBinder(componentRenderer: ComponentRenderer?) : OnItemClickListener<ListVideoModel>, ComponentBinder {
    abstract val renderer: ComponentRenderer?
    override fun onItemClick(item: ListVideoModel, position: Int) {
        InteractionTracker().trackInteractionClick(
            element = ControlType.EPISODEDETAILS.value,
            targetScreen = item.routeUrl,
            locationContainer = if (item.isLive) ScreenRoute.WATCHLIVE.value else ScreenRoute.EPISODELIST.value,
            linkText = renderer?.items?.getOrNull(position)?.video?.title ?: "",
            contentId = item.universalId,
            contentType = "video",
            locationPosition = position,
            locationDetail = renderer?.items?.getOrNull(position)?.title
        )
    }
}
