/*
 * Declares the standard hero template, whose single renderer pairs a ShowDetailsHeroView with a
 * HeroContentBinder. The view receives the engine's click listener and this factory itself as its
 * hero component.
 */
package com.veltavo.tve.ui.components.factories.hero

import com.veltavo.luna.data.models.ContentType
import com.veltavo.luna.templateengine.BaseComponentTemplate
import com.veltavo.luna.templateengine.BaseComponentViewHolder
import com.veltavo.luna.templateengine.ComponentRenderer
import com.veltavo.tve.ui.components.views.hero.ShowDetailsHeroView

/**
 * Provide ability to bind episode, movie,station items and initializing the hero widget accordingly
 */
class HeroStandardFactory(templateId: String) : BaseComponentTemplate(
    templateId,
    // The show of a show page too: the binder maps it into the hero's model.
    listOf(ContentType.Episode, ContentType.Movie, ContentType.Channel, ContentType.Show)
) {

    /**
     * Counts as initialized only when the first collection item is an episode; an empty
     * collection, or a movie, channel or show first, is not.
     */
    override fun isInitialized(): Boolean =
        (collectionItems.firstOrNull()?.contentType is ContentType.Episode)

    override fun shouldRefresh(): Boolean = true

    override fun buildTemplates(): List<ComponentRenderer> {
        return listOf(object : ComponentRenderer(this) {
            override fun createViewHolder(arguments: Arguments): BaseComponentViewHolder {
                return HeroContentBinder(
                    ShowDetailsHeroView(
                        arguments.context,
                        clickListener = arguments.itemClickListener, contentHeroComponent = this@HeroStandardFactory,
                        lifecycleOwner = arguments.lifecycleOwner
                    )
                )
            }

            // Returns false for every renderer, so this renderer is never skipped.
            override fun shouldSkip(componentRenderer: ComponentRenderer): Boolean {
                return false
            }
        })
    }
}
