/*
 * Binds a network hub hero from the renderer's first item, but only when that item has a channel
 * and the view is a NetworkHubHeroView; otherwise the view is left unchanged.
 */
package com.veltavo.tve.ui.components.factories.hero

import com.veltavo.luna.templateengine.BaseComponentViewHolder
import com.veltavo.luna.templateengine.ComponentRenderer
import com.veltavo.tve.ui.components.mappers.ComponentMappers
import com.veltavo.tve.ui.components.views.hero.NetworkHubHeroView

class HeroNetworkBinder(heroNetworkWidget: NetworkHubHeroView) :
    BaseComponentViewHolder(heroNetworkWidget) {
    override fun bind(componentRenderer: ComponentRenderer) {
        val view = itemView as? NetworkHubHeroView
        val item = componentRenderer.items.firstOrNull()
        if (item?.channel != null && view != null) {
            view.bindModel(ComponentMappers.getHeroNetworkHubMapper().invoke(componentRenderer, item))
        }
    }
}
