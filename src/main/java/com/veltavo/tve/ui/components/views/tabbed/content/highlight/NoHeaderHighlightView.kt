/*
 * A HighlightView that keeps all of the parent's binding, favourite and error behaviour but hides
 * the channel labels list.
 */
package com.veltavo.tve.ui.components.views.tabbed.content.highlight

import android.content.Context
import android.util.AttributeSet
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner
import com.veltavo.tve.ui.components.models.Channel
import com.veltavo.tve.ui.components.models.ListVideoModel
import com.veltavo.tve.ui.components.utils.PaginationController
import com.veltavo.tve.ui.components.views.OnItemClickListener

class NoHeaderHighlightView @JvmOverloads constructor(
    context: Context,
    pageAlias: String?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    lifecycleOwner: LifecycleOwner? = null,
    channelClickListener: OnItemClickListener<Channel>? = null,
    videoClickListener: OnItemClickListener<ListVideoModel>? = null,
    paginationController: PaginationController? = null,
    channelsFavViewModelStoreOwner: ViewModelStoreOwner
) : HighlightView(
    context,
    pageAlias,
    attrs,
    defStyleAttr,
    lifecycleOwner,
    channelClickListener,
    videoClickListener,
    paginationController,
    channelsFavViewModelStoreOwner
) {
    /**
     * Runs after HighlightView's init has attached the labels adapter, so bindModel still fills
     * that adapter and the retry path still reads the model's labels. Only the recycler is hidden.
     */
    init {
        binding.labelsRecyclerView.recyclerView.isVisible = false
    }
}
