/*
 * Displays only the network labels of a tabbed content component, in a single list inflated from
 * the links layout. The items adapter is built and handed to the parent but is never attached to a
 * view here. bindModel forwards the model to the parent first and then feeds its labels to the
 * labels adapter.
 */
package com.veltavo.tve.ui.components.views.tabbed.content.detailschedule

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.veltavo.tve.databinding.ComponentLinksBinding
import com.veltavo.tve.ui.components.models.Channel
import com.veltavo.tve.ui.components.models.ListVideoModel
import com.veltavo.tve.ui.components.utils.PaginationController
import com.veltavo.tve.ui.components.views.OnItemClickListener
import com.veltavo.tve.ui.components.views.tabbed.content.TabbedContentComponentView
import com.veltavo.tve.ui.components.views.tabbed.content.TabbedContentComponentView.ComponentModel

class DetailScheduleLabelsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    viewModelStoreOwner: LifecycleOwner? = null,
    itemClickListener: OnItemClickListener<Channel>? = null,
    listItemClickListener: OnItemClickListener<ListVideoModel>? = null,
    paginationController: PaginationController? = null,
) : TabbedContentComponentView(
    context,
    attrs,
    defStyleAttr,
    itemClickListener,
    listItemClickListener,
    NetworkLabelAdapter(),
    ScheduleCardAdapter(viewModelStoreOwner),
    paginationController,
) {
    /**
     * Assigned in getBindingView. Both init and bindModel read it, so it must be set before either
     * of them runs, or the read throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: ComponentLinksBinding

    init {
        with(binding) {
            recyclerView.adapter = labelsAdapter
            recyclerView.setHasFixedSize(true)
        }
    }

    override fun getBindingView(): View {
        binding = ComponentLinksBinding.inflate(LayoutInflater.from(context), this, false)
        return binding.root
    }

    /**
     * The parent handles the model first, then the labels list is replaced. A null labelsAdapter
     * leaves the list unchanged.
     */
    override fun bindModel(model: ComponentModel) {
        super.bindModel(model)
        binding
        labelsAdapter?.itemsList = model.labels
    }
}
