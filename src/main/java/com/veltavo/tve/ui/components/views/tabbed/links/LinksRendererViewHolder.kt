/*
 * Connects the template engine to a LinksView. bind stores the renderer, turns its items into one
 * LinksComponentModel and passes it to the view, and notifySelected later reports an index back
 * through the renderer click listener.
 */
package com.veltavo.tve.ui.components.views.tabbed.links

import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.veltavo.luna.data.models.CollectionContentItem
import com.veltavo.luna.templateengine.BaseComponentViewHolder
import com.veltavo.luna.templateengine.ComponentRenderer

class LinksRendererViewHolder(
    view: View,
    private val listener: ComponentRenderer.RendererClickListener?,
    private val lifecycleOwner: LifecycleOwner
) : BaseComponentViewHolder(view) {
    private lateinit var componentRenderer: ComponentRenderer
    var links: List<CollectionContentItem> = emptyList()

    /**
     * The cast throws unless the holder's view is a LinksView. Items without a link are dropped,
     * so the view can show fewer entries than links holds.
     */
    override fun bind(componentRenderer: ComponentRenderer) {
        this.componentRenderer = componentRenderer
        links = componentRenderer.items
        (itemView as LinksView).bindModel(
            listOf(
                LinksView.LinksComponentModel(links = links.mapNotNull { it.link })
            )
        )
    }

    fun notifySelected(index: Int) {
        // With no listener nothing happens. Otherwise bind must have run first, because
        // componentRenderer is lateinit.
        listener?.let {
            it.onItemClicked(
                componentRenderer,
                index,
            )
        }
    }
}
