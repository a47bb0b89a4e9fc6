/*
 * Shows the detail schedule just as DetailScheduleView does, but keeps the labels list hidden.
 * Every constructor argument is passed to the parent unchanged.
 */
package com.veltavo.tve.ui.components.views.tabbed.content.detailschedule

import android.content.Context
import android.util.AttributeSet
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import com.veltavo.tve.ui.components.models.Channel
import com.veltavo.tve.ui.components.models.ListVideoModel
import com.veltavo.tve.ui.components.utils.PaginationController
import com.veltavo.tve.ui.components.views.OnItemClickListener

// -----------------------------------------------------------------------------
//  Compact variant – the labels list is hidden
// -----------------------------------------------------------------------------

class CompactDetailScheduleView @JvmOverloads constructor(
    context: Context,
    pageAlias: String,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    viewModelStoreOwner: LifecycleOwner? = null,
    itemClickListener: OnItemClickListener<Channel>? = null,
    listItemClickListener: OnItemClickListener<ListVideoModel>? = null,
    paginationController: PaginationController? = null,
) : DetailScheduleView(
    context,
    pageAlias,
    attrs,
    defStyleAttr,
    viewModelStoreOwner,
    itemClickListener,
    listItemClickListener,
    paginationController,
) {
    /**
     * This runs after the parent's init has attached the labels adapter, so bindModel still fills
     * the labels and only the list's visibility changes. Setting isVisible to false sets GONE, so
     * the list takes no layout space.
     */
    init {
        binding.labelsRecyclerView.recyclerView.isVisible = false
    }
}
