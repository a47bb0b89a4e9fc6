/*
 * Holds a filter component and, on bind, feeds it the renderer's collections; a later tab
 * selection reports the clicked position to the click listener along with that stored renderer.
 */
package com.veltavo.tve.ui.components.factories.tabbed.page

import com.veltavo.luna.templateengine.BaseComponentViewHolder
import com.veltavo.luna.templateengine.ComponentRenderer
import com.veltavo.tve.ui.components.views.tabbed.page.ShowFilterComponent
import org.koin.core.KoinComponent

class TabsContainerRenderer(
    private val component: ShowFilterComponent,
    private val clickListener: ComponentRenderer.RendererClickListener
) : BaseComponentViewHolder(component), KoinComponent {

    private lateinit var componentRenderer: ComponentRenderer

    override fun bind(componentRenderer: ComponentRenderer) {
        this.componentRenderer = componentRenderer
        this.component.bindModel(ShowFilterComponent.ShowFilterComponentModel(componentRenderer.collections))
    }

    /**
     * Must follow bind, since the renderer is a lateinit set there.
     */
    fun selectTab(position: Int) {
        clickListener.onItemClicked(componentRenderer, position)
    }
}
