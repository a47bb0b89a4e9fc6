/*
 * Binds an episode card to the first item of its renderer. The live fallback is shown only when no
 * item was bound and getVideoPlayerComponent() returns null.
 */
package com.veltavo.tve.ui.components.factories

import com.veltavo.luna.templateengine.BaseComponentViewHolder
import com.veltavo.luna.templateengine.ComponentRenderer
import com.veltavo.tve.ui.components.utils.getVideoPlayerComponent
import com.veltavo.tve.ui.components.views.EpisodeCardView

class VideoPlayerMetadataBinder(
    private val metadataWidget: EpisodeCardView
) : BaseComponentViewHolder(metadataWidget) {

    override fun bind(componentRenderer: ComponentRenderer) {
        // Null when the item list is empty or when bindModel itself returns null.
        val videoCollectionItem = componentRenderer
            .getItems()
            .firstOrNull()
            ?.let {
                metadataWidget.bindModel(it)
            }

        if (videoCollectionItem == null && componentRenderer.getVideoPlayerComponent() == null) {
            metadataWidget.showLiveFallback()
        }
    }
}
