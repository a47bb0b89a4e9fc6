/*
 * Declares a hero template for season and network content whose single renderer builds a
 * NetworkHubHeroView, with the engine's context and lifecycle owner, wrapped in a
 * HeroNetworkBinder. No click listener is passed to the view or the binder.
 */
package com.veltavo.tve.ui.components.factories.hero

import com.veltavo.luna.data.models.ContentType
import com.veltavo.luna.templateengine.BaseComponentTemplate
import com.veltavo.luna.templateengine.BaseComponentViewHolder
import com.veltavo.luna.templateengine.ComponentRenderer
import com.veltavo.tve.ui.components.views.hero.NetworkHubHeroView

/**
 * Provides ability to bind station related hero items
 */
class HeroNetworkFactory(templateId: String) : BaseComponentTemplate(
    templateId,
    listOf(ContentType.Season, ContentType.Network)
) {

    override fun buildTemplates(): List<ComponentRenderer> {
        return listOf(
            object : ComponentRenderer(this) {
                override fun createViewHolder(arguments: Arguments): BaseComponentViewHolder {
                    // A new view and binder on each call; the factory keeps no reference to
                    // either.
                    return HeroNetworkBinder(
                        NetworkHubHeroView(
                            context = arguments.context,
                            lifecycleOwner = arguments.lifecycleOwner
                        )
                    )
                }
            }
        )
    }
}
