/*
 * Binds a channel picker tab on the "channel.id" filter, with skipNextChange making calls
 * alternate between selecting and binding. A first applyFilter call looks up the stored filter
 * value and selects it, which fires a click event and sets the flag. It binds the view straight
 * away only for a DetailScheduleLabelsView. The next call clears the flag and binds through
 * TabbedContent.applyFilter.
 */
package com.veltavo.tve.ui.components.factories.tabbed.content

import com.veltavo.luna.templateengine.ComponentRenderer
import com.veltavo.luna.templateengine.ComponentRenderer.RendererClickListener
import com.veltavo.tve.ui.components.utils.ControlType
import com.veltavo.tve.ui.components.views.tabbed.content.TabbedContentComponentView
import com.veltavo.tve.ui.components.views.tabbed.content.detailschedule.DetailScheduleLabelsView

class ChannelPickerContent(component: TabbedContentComponentView, clickListener: RendererClickListener) : TabbedContent(component, clickListener) {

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
            if (component is DetailScheduleLabelsView) {
                super.applyFilter(componentRenderer, filterId, elementType)
            }
        } else {
            skipNextChange = false
            super.applyFilter(componentRenderer, filterId, elementType)
        }
    }

    override fun selectItem(index: Int) {
        // The flag is set even when index is -1 and no click event is sent, so the next
        // applyFilter call still goes to the binding branch.
        skipNextChange = true
        super.selectItem(index)
    }
}
