/*
 * A minimal highlight component on the links layout. It passes the same rail and card adapters to
 * TabbedContentComponentView but binds only the labels into its own layout. Unlike HighlightView
 * it has no page alias, favourite observer, section title or error overlay. bindModel hands the
 * model to the parent first and then refreshes the labels list.
 */
package com.veltavo.tve.ui.components.views.tabbed.content.highlight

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

internal class SimpleHighlightView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    lifecycleOwner: LifecycleOwner? = null,
    channelClickListener: OnItemClickListener<Channel>? = null,
    videoClickListener: OnItemClickListener<ListVideoModel>? = null,
    paginationController: PaginationController? = null
) : TabbedContentComponentView(
    context,
    attrs,
    defStyleAttr,
    channelClickListener,
    videoClickListener,
    HighlightNetworkRailAdapter(),
    HighlightCardAdapter(lifecycleOwner),
    paginationController
) {

    /**
     * Assigns the lateinit binding as a side effect. Init reads it, so this must have been called
     * before init runs or the access throws.
     */
    override fun getBindingView(): View {
        return ComponentLinksBinding.inflate(LayoutInflater.from(context), this, false)
            .also { binding = it }.root
    }

    private lateinit var binding: ComponentLinksBinding

    /**
     * Only the labels adapter receives new data here, after the parent's bindModel has run.
     */
    override fun bindModel(model: ComponentModel) {
        super.bindModel(model)
        binding.run {
            labelsAdapter?.itemsList = model.labels
        }
    }

    init {
        // The labels adapter is attached with a fixed size, so content changes do not make the
        // list re-measure itself.
        binding.recyclerView.run {
            adapter = labelsAdapter
            setHasFixedSize(true)
        }
    }
}
