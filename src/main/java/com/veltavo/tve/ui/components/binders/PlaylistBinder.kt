/*
 * Binds a renderer to a tabbed playlist widget: pagination is pointed at the renderer's component,
 * the renderer is shared with the given ComponentBinder, and every renderer item is mapped to a
 * ListVideoModel for the widget.
 */
package com.veltavo.tve.ui.components.binders

import com.veltavo.luna.templateengine.BaseComponentViewHolder
import com.veltavo.luna.templateengine.ComponentRenderer
import com.veltavo.tve.ui.components.mappers.ComponentMappers
import com.veltavo.tve.ui.components.models.ListVideoModel
import com.veltavo.tve.ui.components.utils.PaginationController
import com.veltavo.tve.ui.components.views.TabbedContentView

class PlaylistBinder(
    private val playlistWidget: TabbedContentView,
    private val infinitePagination: PaginationController,
    private val componentRendererProvider: ComponentBinder
) : BaseComponentViewHolder(playlistWidget) {

    override fun bind(cr: ComponentRenderer) {
        infinitePagination.rebindComponent(cr.lunaComponent)
        componentRendererProvider.setComponentRenderer(cr)
        // Items keep the renderer's order, and each one's index is passed to the mapper along with
        // the renderer.
        playlistWidget.setItems(cr.items.mapIndexed{ index, item -> ComponentMappers.getListVideoMapper.invoke(item, cr, index) as ListVideoModel})
    }
}
