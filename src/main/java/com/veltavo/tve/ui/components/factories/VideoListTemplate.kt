/*
 * Builds a single renderer that shows the component's videos in a tabbed, paginated list. Each
 * view holder gets its own ItemClickBinder, tabbed view and PaginationController, all created
 * fresh in createViewHolder with nothing shared between holders. When an item in the list is
 * clicked, the binder maps the clicked position back to the renderer's item and forwards both to
 * the click listener taken from the Arguments.
 */
package com.veltavo.tve.ui.components.factories

import com.veltavo.luna.data.models.ContentType
import com.veltavo.luna.templateengine.BaseComponentTemplate
import com.veltavo.luna.templateengine.BaseComponentViewHolder
import com.veltavo.luna.templateengine.ComponentRenderer
import com.veltavo.luna.templateengine.ComponentRenderer.RendererClickListener
import com.veltavo.tve.ui.components.binders.ItemBinder
import com.veltavo.tve.ui.components.binders.PlaylistBinder
import com.veltavo.tve.ui.components.models.ListVideoModel
import com.veltavo.tve.ui.components.utils.PaginationController
import com.veltavo.tve.ui.components.views.TabbedContentView

class VideoListTemplate(
    templateId: String
) : BaseComponentTemplate(templateId, listOf(ContentType.Collection, ContentType.Video)) {

    override fun shouldRefresh(): Boolean {
        return true
    }

    override fun buildTemplates(): List<ComponentRenderer> {
        return listOf(
            object : ComponentRenderer(this) {
                override fun createViewHolder(arguments: Arguments): BaseComponentViewHolder {
                    // The binder starts with the renderer that is creating the holder;
                    // setComponentRenderer can replace it later.
                    val itemBinder = ItemClickBinder(arguments.itemClickListener, this)
                    val tabbedView = TabbedContentView(
                        arguments.context,
                        arguments.lifecycleOwner,
                        itemBinder,
                        navigator = arguments.pageRequestListener
                    )
                    val controller = PaginationController(arguments)
                    return PlaylistBinder(tabbedView, controller, itemBinder)
                }

                // Always false, so this renderer is never treated as holding the same content as
                // another.
                override fun isSameContent(componentRenderer: ComponentRenderer): Boolean {
                    return false
                }
            }
        )
    }

    class ItemClickBinder(
        private val clickListener: RendererClickListener,
        private var currentRenderer:ComponentRenderer?
    ) : ItemBinder(currentRenderer) {

        /**
         * Backed by the mutable constructor property, so clicks resolve against whichever renderer
         * was set last.
         */
        override val renderer: ComponentRenderer?
            get() = currentRenderer

        override fun setComponentRenderer(cr: ComponentRenderer) {
            currentRenderer = cr
        }

        override fun onItemClick(item: ListVideoModel, position: Int) {
            super.onItemClick(item, position)
            // Nothing is forwarded while the renderer is null.
            renderer?.let {
                // The position indexes the renderer's current items directly. A position outside
                // getItems() throws IndexOutOfBoundsException. For example, position 3 with three
                // items fails.
                clickListener.onItemClicked(it, it.getItems()[position])
            }
        }
    }
}
