/*
 * Binds a highlight tab on the "channel.id" filter. The first applyFilter call selects the stored
 * filter value and binds at once only for a SimpleHighlightView. selectItem sets skipNextChange,
 * and nothing in this class clears it, so every later call binds through TabbedContent.applyFilter
 * without selecting again.
 */
package com.veltavo.tve.ui.components.factories.tabbed.content

import com.veltavo.luna.templateengine.ComponentRenderer
import com.veltavo.luna.templateengine.ComponentRenderer.RendererClickListener
import com.veltavo.tve.ui.components.utils.ControlType
import com.veltavo.tve.ui.components.views.tabbed.content.TabbedContentComponentView
import com.veltavo.tve.ui.components.views.tabbed.content.highlight.SimpleHighlightView

class HighlightContent(component: TabbedContentComponentView, clickListener: RendererClickListener) : TabbedContent(component, clickListener) {

    var skipNextChange = false

    override fun bind(componentRenderer: ComponentRenderer) {
        applyFilter(componentRenderer, "channel.id", ControlType.CHANNELPICKER)
    }

    override fun applyFilter(componentRenderer: ComponentRenderer, filterId: String, elementType: ControlType) {
        if (!skipNextChange) {
            this.componentRenderer = componentRenderer
            selectedIndex = componentRenderer.fields.indexOfFirst { it.filterId == filterId }
            val index = findFilterIndex(filterId)
            selectItem(index)
            if (component is SimpleHighlightView) {
                super.applyFilter(componentRenderer, filterId, elementType)
            }
        } else {
            skipNextChange = true
            super.applyFilter(componentRenderer, filterId, elementType)
        }
    }

    override fun selectItem(index: Int) {
        skipNextChange = true
        super.selectItem(index)
    }
}
