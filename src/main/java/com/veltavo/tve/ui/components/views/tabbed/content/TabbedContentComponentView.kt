/*
 * Base view for a tabbed component that receives its labels adapter, its items adapter and a
 * pagination controller through the constructor. bind() copies the model's element type to the
 * labels adapter, hands the model's renderer to the pagination controller and keeps that renderer.
 * requestNextPage later asks the controller for the next page using the kept renderer. Call bind
 * before requestNextPage: until then the renderer is null and nothing is requested.
 */
package com.veltavo.tve.ui.components.views.tabbed.content

import android.content.Context
import android.util.AttributeSet
import com.veltavo.luna.templateengine.ComponentRenderer
import com.veltavo.luna.templateengine.pagination.PaginationState
import com.veltavo.tve.ui.components.models.Channel
import com.veltavo.tve.ui.components.models.ListVideoModel
import com.veltavo.tve.ui.components.utils.ControlType
import com.veltavo.tve.ui.components.utils.PaginationController
import com.veltavo.tve.ui.components.views.BindingFrameLayout
import com.veltavo.tve.ui.components.views.OnItemClickListener

abstract class TabbedContentComponentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    labelClickListener: OnItemClickListener<Channel>? = null,
    itemClickListener: OnItemClickListener<ListVideoModel>? = null,
    val labelsAdapter: TabbedLabelsAdapter<*>? = null,
    val itemsAdapter: TabbedItemsAdapter<*>? = null,
    private val paginationHelper: PaginationController? = null,
) : BindingFrameLayout<TabbedContentComponentView.ComponentModel>(context, attrs, defStyle) {

    data class ComponentModel(
        val title: String,
        val labels: List<Channel>,
        val items: List<ListVideoModel>,
        val componentRenderer: ComponentRenderer,
        val elementType: ControlType
    ) {
        companion object
    }

    /**
     * Connects the constructor's click listeners to the adapters; when an adapter is null, its
     * listener is simply dropped.
     */
    init {
        labelsAdapter?.itemClickListener = labelClickListener
        itemsAdapter?.clickListener = itemClickListener
    }

    /**
     * Holds the most recently bound renderer so that requestNextPage asks for a page of that
     * renderer.
     */
    var componentRenderer: ComponentRenderer? = null

    override fun bind(model: ComponentModel) {
        labelsAdapter?.elementType = model.elementType
        paginationHelper?.observeComponent(model.componentRenderer)
        componentRenderer = model.componentRenderer
    }

    fun requestNextPage() {
        componentRenderer?.let { renderer ->
            paginationHelper?.requestPageIfReady(renderer, PaginationState.RequestType.NEXT)
        }
    }
}
