/*
 * Fills the show-details hero from a renderer's first item: its text model when the item has a
 * title, then its image. Phones prefer the first item marked as an alternate image, while tablets
 * always use the first item's own image.
 */
package com.veltavo.tve.ui.components.factories.hero

import com.veltavo.luna.templateengine.BaseComponentViewHolder
import com.veltavo.luna.templateengine.ComponentRenderer
import com.veltavo.tve.presentation.utils.UiUtils
import com.veltavo.tve.ui.components.mappers.ComponentMappers
import com.veltavo.tve.ui.components.views.hero.ShowDetailsHeroView

class HeroContentBinder(private val contentHeroWidget: ShowDetailsHeroView) :
    BaseComponentViewHolder(contentHeroWidget) {

    override fun bind(componentRenderer: ComponentRenderer) {
        componentRenderer.items.firstOrNull()?.let { item ->
            if (item.title != null) {
                contentHeroWidget.bindModel(ComponentMappers.getHeroContentItemMapper().invoke(item))
            }

            // Without an image on the first item, no image is bound, even if another item has an
            // alternate one.
            if (item.image != null) {
                contentHeroWidget.context.run {
                    if (!UiUtils.isTablet(this)) {
                        val firstAlternateImage =
                            componentRenderer.items.firstOrNull { it.image?.kind == "alternate" }
                        if (firstAlternateImage != null) {
                            contentHeroWidget.bindImageOnly(
                                ComponentMappers.getImageMapper().invoke(firstAlternateImage, true)
                            )
                        } else {
                            // Phones with no alternate item fall back to the first item's image,
                            // with the mapper's flag false instead of true.
                            contentHeroWidget.bindImageOnly(
                                ComponentMappers.getImageMapper().invoke(item, false)
                            )
                        }
                        // Keeps the phone path from also reaching the tablet binding below.
                        return
                    }
                    contentHeroWidget.bindImageOnly(ComponentMappers.getImageMapper().invoke(item, true))
                }
            }
        }
    }
}
