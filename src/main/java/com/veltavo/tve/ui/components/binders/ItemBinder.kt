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
        InteractionTracker().trackEvent(
            control = ControlType.EPISODEDETAILS.value,
            controlTarget = item.routeUrl,
            controlTargetScreenRoute = if (item.isLive) ScreenRoute.WATCHLIVE.value else ScreenRoute.EPISODELIST.value,
            controlValue = renderer?.l()?.get(position)?.t()?.x() ?: "",
            componentLocalPosition = renderer?.F(),
            componentId = item.universalId,
            controlTargetType = "video",
            controlPosition = position,
            componentTitle = renderer?.l()?.get(position)?.h()
        )
    }
}
