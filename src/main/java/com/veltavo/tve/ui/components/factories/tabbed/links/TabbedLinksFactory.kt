/*
 * Builds the view holders for link components: when the network filters say the network selector
 * is hidden it returns a placeholder holder, otherwise a live links holder whose link clicks come
 * back through a listener owned by this template. The template keeps a reference to the most
 * recently created live holder. Each click marks the nested grid animation as running before
 * passing the clicked position on to that holder.
 */
package com.veltavo.tve.ui.components.factories.tabbed.links

import com.veltavo.luna.data.models.ContentType
import com.veltavo.luna.templateengine.BaseComponentTemplate
import com.veltavo.luna.templateengine.BaseComponentViewHolder
import com.veltavo.luna.templateengine.ComponentRenderer
import com.veltavo.tve.ui.components.utils.ScheduleMetadataReader
import com.veltavo.tve.ui.components.views.OnItemClickListener
import com.veltavo.tve.ui.components.views.contentgrid.ContentGridComponentViewHolder
import com.veltavo.tve.ui.components.views.tabbed.links.LinksItemView
import com.veltavo.tve.ui.components.views.tabbed.links.LinksRendererViewHolder
import com.veltavo.tve.ui.components.views.tabbed.links.LinksView
import com.veltavo.tve.ui.components.views.tabbed.links.PlaceholderLinksViewHolder

class TabbedLinksFactory(templateId: String) :
    BaseComponentTemplate(templateId, listOf(ContentType.Link)) {

    /**
     * Reassigned by every non-placeholder createViewHolder call, so clicks reach the newest live
     * holder; a click before any live holder exists fails on the uninitialized property.
     */
    private lateinit var linksBinder: LinksRendererViewHolder

    private inner class LinksItemBinder :
        OnItemClickListener<Int> {
        /**
         * Only the position is used; the item value is ignored.
         */
        override fun onItemClick(item: Int, position: Int) {
            ContentGridComponentViewHolder.nestedRecyclerViewAnimationRunning = true
            linksBinder.notifySelected(position)
        }
    }

    private val linksItemBinder = LinksItemBinder()

    override fun buildTemplates(): List<ComponentRenderer> {
        return listOf(object : ComponentRenderer(this) {
            override fun matches(componentRenderer: ComponentRenderer) = isSameComponent(componentRenderer)
            override fun createViewHolder(arguments: BaseComponentTemplate.Arguments): BaseComponentViewHolder {
                return if (ScheduleMetadataReader.isNetworkSelectorHidden(this.getNetworkFilters())) {
                    PlaceholderLinksViewHolder(
                        LinksItemView(arguments.context)
                    )
                } else {
                    linksBinder = LinksRendererViewHolder(
                        LinksView(
                            arguments,
                            arguments.context,
                            null,
                            0,
                            linksItemBinder
                        ),
                        arguments.itemClickListener,
                        arguments.lifecycleOwner,
                    )
                    linksBinder
                }
            }
        })
    }
}
