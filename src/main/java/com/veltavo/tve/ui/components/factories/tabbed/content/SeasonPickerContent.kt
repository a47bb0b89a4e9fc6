/*
 * Binds a season picker tab on the "seasonNumber" filter. The first applyFilter call selects the
 * season stored for that field and sets skipNextChange, and later calls bind through
 * TabbedContent.applyFilter. On the first call it also binds at once for a StickyContentRail, or
 * when the index is -1. For example, no "seasonNumber" field gives selectedIndex -1, and
 * findFilterIndex then returns -1. selectItem sends no click, so only this direct bind renders the
 * rail.
 */
package com.veltavo.tve.ui.components.factories.tabbed.content

import com.veltavo.luna.templateengine.ComponentRenderer
import com.veltavo.luna.templateengine.ComponentRenderer.RendererClickListener
import com.veltavo.tve.ui.components.utils.ControlType
import com.veltavo.tve.ui.components.views.tabbed.content.TabbedContentComponentView
import com.veltavo.tve.ui.components.views.tabbed.content.detail.StickyContentRail

class SeasonPickerContent(component: TabbedContentComponentView, clickListener: RendererClickListener) : TabbedContent(component, clickListener) {

    var skipNextChange = false

    override fun bind(componentRenderer: ComponentRenderer) {
        applyFilter(componentRenderer, "seasonNumber", ControlType.SEASONPICKER)
    }

    override fun applyFilter(componentRenderer: ComponentRenderer, filterId: String, elementType: ControlType) {
        if (!skipNextChange) {
            this.componentRenderer = componentRenderer
            selectedIndex = componentRenderer.fields.indexOfFirst { it.filterId == filterId }
            val index = findFilterIndex(filterId)
            selectItem(index)
            if (component is StickyContentRail ||
                index == -1
            ) {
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
