/*
 * Keeps a SeasonEpisodeDetailView showing the video at the currently playing index. The index
 * LiveData is mapped to the renderer's item at that position and observed with the given lifecycle
 * owner. bind only swaps the renderer, so the widget refreshes on the next index change, not on
 * bind itself.
 */
package com.veltavo.tve.ui.components.binders

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.veltavo.luna.data.models.Video as ContentItem
import com.veltavo.luna.templateengine.BaseComponentViewHolder
import com.veltavo.luna.templateengine.ComponentRenderer
import com.veltavo.tve.ui.components.views.SeasonEpisodeDetailView

class PlayerMetadataBinder(
    lifecycleOwner: LifecycleOwner,
    playerMetadataWidget: SeasonEpisodeDetailView,
    playingVideoItemIndex: LiveData<Int> = MutableLiveData(0),
    private var componentRenderer: ComponentRenderer? = null
) : BaseComponentViewHolder(playerMetadataWidget), ComponentBinder {

    init {
        // The lambda reads the componentRenderer field at each emission, so it uses whichever
        // renderer was set last; an out-of-range index or a missing renderer maps to null.
        val currentContentItem = Transformations.map(playingVideoItemIndex) { itemPosition ->
            componentRenderer?.items?.getOrNull(itemPosition)?.video
        }
        currentContentItem.observe(lifecycleOwner) {
            updatePlayerMetadata(playerMetadataWidget, it)
        }
    }

    override fun bind(cr: ComponentRenderer) {
        setComponentRenderer(cr)
    }

    override fun setComponentRenderer(cr: ComponentRenderer) {
        componentRenderer = cr
    }

    private fun updatePlayerMetadata(
        playerMetadataWidget: SeasonEpisodeDetailView,
        it: ContentItem?
    ) {
        // A null video is ignored, so the widget keeps showing the previous metadata.
        it?.let { item ->
            playerMetadataWidget.bind(item)
        }
    }
}
