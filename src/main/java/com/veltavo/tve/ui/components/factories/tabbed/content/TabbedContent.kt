/*
 * Base view holder for tabbed content. It keeps the current ComponentRenderer and the position of
 * the active filter field, turns them into a ComponentModel for the view, and turns a picked
 * filter value into a click event. options and models are rebuilt from the renderer on every read.
 */
package com.veltavo.tve.ui.components.factories.tabbed.content

import com.veltavo.common.isNotEmpty
import com.veltavo.luna.data.models.CollectionFilter
import com.veltavo.luna.templateengine.BaseComponentViewHolder
import com.veltavo.luna.templateengine.ComponentRenderer
import com.veltavo.luna.templateengine.ComponentRenderer.RendererClickListener
import com.veltavo.tve.presentation.utils.AnalyticsEventTracker
import com.veltavo.tve.ui.components.mappers.ComponentMappers
import com.veltavo.tve.ui.components.models.Channel
import com.veltavo.tve.ui.components.models.ListVideoModel
import com.veltavo.tve.ui.components.utils.ControlType
import com.veltavo.tve.ui.components.utils.InteractionTracker
import com.veltavo.tve.ui.components.utils.findLogoOrFirst
import com.veltavo.tve.ui.components.views.tabbed.content.TabbedContentComponentView
import com.veltavo.tve.ui.components.views.tabbed.content.TabbedContentComponentView.ComponentModel

abstract class TabbedContent(
    val component: TabbedContentComponentView,
    val clickListener: RendererClickListener
) : BaseComponentViewHolder(component) {

    /**
     * Set by applyFilter. Reading it earlier, through selectItem, openEpisode or the getters,
     * throws UninitializedPropertyAccessException.
     */
    lateinit var componentRenderer: ComponentRenderer
    /**
     * Position in componentRenderer.fields of the field with the matching filterId, or -1; it also
     * indexes filterItems.
     */
    var selectedIndex = -1

    open fun applyFilter(componentRenderer: ComponentRenderer, filterId: String, elementType: ControlType) {
        this.componentRenderer = componentRenderer
        selectedIndex = componentRenderer.fields.indexOfFirst { it.filterId == filterId }
        component.bindModel(
            ComponentModel(
                componentRenderer.rawTitle,
                options,
                models,
                componentRenderer,
                elementType
            )
        )
    }

    /**
     * A negative index does nothing. Otherwise the item's filterValue becomes the field's current
     * value, and the click carries "currentShow,filterParameter".
     */
    open fun selectItem(index: Int) {
        if (index > -1) {
            val contentData = componentRenderer.contentDataOf(selectedIndex)[index]
            componentRenderer.filterItems[selectedIndex] = contentData.filterValue
            clickListener.onClickEvent(
                componentRenderer,
                CollectionFilter("${componentRenderer.currentShow},${contentData.filterParameter}"),
                index, false
            )
        }
    }

    val models: List<ListVideoModel>
        get() = componentRenderer.items.mapIndexed { index, content ->
            ComponentMappers.listVideoMapper(content, componentRenderer, index) as ListVideoModel
        }

    /**
     * With selectedIndex 2, each item of fields[2] becomes a Channel, selected when its
     * filterValue equals filterItems[2].
     */
    val options: List<Channel> get() = when (selectedIndex) {
        -1 -> listOf()
        else -> componentRenderer.fields[selectedIndex].items.map {
            Channel(
                name = it.name.orEmpty(),
                channelImageUrl = it.artwork.findLogoOrFirst(),
                selected = (it.filterValue == componentRenderer.filterItems[selectedIndex])
            )
        }
    }

    /**
     * If no renderer item has the model's id, nothing is clicked or tracked.
     */
    open fun openEpisode(model: ListVideoModel) {
        componentRenderer.items.find { it.id == model.id }?.let { card ->
            clickListener.onItemClicked(componentRenderer, card)
            InteractionTracker().trackItemClick(
                item = card,
                locationPosition = componentRenderer.items.indexOf(card),
                targetScreen = model.url ?: "",
                tag = if (model.fragmentRequestKey.isNotEmpty()) ControlType.WATCHBUTTON else ControlType.EPISODEDETAILS,
                locationDetail = componentRenderer.rawTitle
            )
            AnalyticsEventTracker().trackItemSelected("episode_details")
        }
    }

    /**
     * Position of the selected field's stored value within the content data for filterId, or -1
     * when no field or item matches.
     */
    fun findFilterIndex(filterId: String): Int {
        return if (selectedIndex != -1) {
            componentRenderer.contentDataFor(filterId)
                .indexOfFirst { it.filterValue == componentRenderer.filterItems[selectedIndex] }
        } else {
            selectedIndex
        }
    }
}
