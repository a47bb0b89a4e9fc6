package com.veltavo.tve.ui.components.factories.hero

import com.veltavo.luna.data.models.ContentType
import com.veltavo.luna.templateengine.BaseComponentTemplate
import com.veltavo.luna.templateengine.BaseComponentViewHolder
import com.veltavo.luna.templateengine.ComponentRenderer
import com.veltavo.tve.ui.components.models.HeroModel
import com.veltavo.tve.ui.components.views.OnItemClickListener
import com.veltavo.tve.ui.components.views.hero.HeroCarouselWidget

/**
 * Custom Hero Factory class for the hero carousel
 */
class HeroCarouselFactory(templateId: String) :
    BaseComponentTemplate(
        templateId, listOf(
            ContentType.Show,
            ContentType.Episode,
            ContentType.Season,
            ContentType.Channel
        )
    ) {

    /**
     * Custom Binder for Hero Carousel items
     */
    private lateinit var heroCarouselBinder: HeroCarouselBinder

    /**
     * Must not fire before createViewHolder has run, since heroCarouselBinder is lateinit. The
     * factory holds a single binder field, so clicks go to the most recently created binder.
     */
    private val itemClickListener = object : OnItemClickListener<HeroModel> {
        override fun onItemClick(itemModel: HeroModel, position: Int) {
            heroCarouselBinder.onItemClicked(itemModel)
        }
    }

    override fun buildTemplates(): List<ComponentRenderer> {
        return listOf(object : ComponentRenderer(this) {
            override fun createViewHolder(arguments: Arguments): BaseComponentViewHolder {
                // The widget gets a listener tied to its own binder, which maps a HeroModel back to its
                // item. The binder gets the engine's listener and passes the item on through it.
                lateinit var ownBinder: HeroCarouselBinder
                val ownClickListener = object : OnItemClickListener<HeroModel> {
                    override fun onItemClick(itemModel: HeroModel, position: Int) {
                        ownBinder.onItemClicked(itemModel)
                    }
                }
                HeroCarouselBinder(
                    HeroCarouselWidget(arguments.context, lifecycleOwner = arguments.lifecycleOwner, itemBinder = ownClickListener),
                    arguments.itemClickListener
                )
                    .also { binder ->
                        heroCarouselBinder = binder
                        ownBinder = binder
                    }

                return heroCarouselBinder
            }
        })
    }
}
