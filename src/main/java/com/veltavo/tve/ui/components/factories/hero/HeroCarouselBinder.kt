/*
 * Binds the hero carousel widget to a renderer's mapped items and turns a tapped model back into
 * the renderer's item for the engine's click listener. bind must run before onItemClicked, which
 * reads the renderer that bind stores.
 */
package com.veltavo.tve.ui.components.factories.hero

import com.veltavo.luna.templateengine.BaseComponentViewHolder
import com.veltavo.luna.templateengine.ComponentRenderer
import com.veltavo.luna.templateengine.ComponentRenderer.RendererClickListener
import com.veltavo.tve.domain.usecases.LunaConfigUseCase
import com.veltavo.tve.ui.components.mappers.ComponentMappers
import com.veltavo.tve.ui.components.models.HeroModel
import com.veltavo.tve.ui.components.views.hero.HeroCarouselWidget
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * Custom Binder for Hero Carousel items
 */
class HeroCarouselBinder(
    heroWidget: HeroCarouselWidget,
    val clickListener: RendererClickListener
) : BaseComponentViewHolder(heroWidget), KoinComponent {

    /**
     * Replaced on each bind, so clicks resolve against the most recently bound renderer.
     */
    private lateinit var componentRenderer: ComponentRenderer

    private val useCase: LunaConfigUseCase by inject()

    override fun bind(componentRenderer: ComponentRenderer) {
        this.componentRenderer = componentRenderer
        val feedList = ComponentMappers.getComponentListMapper().invoke(
            componentRenderer,
            useCase.getPlayerConfig().isLoggedIn
        )
        // The carousel shows at most 13 items
        val items = feedList.take(13)
        (itemView as HeroCarouselWidget).bindModel(items)
    }

    internal fun onItemClicked(itemModel: HeroModel) {
        // Matches by id, taking the first hit; a model with no matching item sends no click.
        componentRenderer.items.firstOrNull { it.id == itemModel.id }?.let {
            clickListener.onClick(componentRenderer, it)
        }
    }
}
