/*
 * A rail that shows the labels row on a sticky background and hides the items list, and otherwise
 * behaves as TabbedContentLabelsView. Its constructor passes the optional ParcelableStateHolder to
 * the superclass as its recycler-view state manager.
 */
package com.veltavo.tve.ui.components.views.tabbed.content.detail

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.lifecycle.ViewModelStoreOwner
import com.veltavo.tve.ui.components.models.Channel
import com.veltavo.tve.ui.components.models.ListVideoModel
import com.veltavo.tve.ui.components.views.OnItemClickListener
import com.veltavo.tve.ui.components.views.tabbed.content.ParcelableStateHolder
import com.welrevel.watcher.R

class StickyContentRail : TabbedContentLabelsView {

    /**
     * As in the load-more rail, as? turns a view-model owner that is not a LifecycleOwner into
     * null.
     */
    @JvmOverloads
    constructor(
        context: Context,
        attributeSet: AttributeSet? = null,
        defStyleAttr: Int = 0,
        viewModelStoreOwner: ViewModelStoreOwner? = null,
        channelClickListener: OnItemClickListener<Channel>? = null,
        videoClickListener: OnItemClickListener<ListVideoModel>? = null,
        parcelableStateHolder: ParcelableStateHolder? = null
    ) : super(
        context,
        attributeSet,
        defStyleAttr,
        viewModelStoreOwner as? androidx.lifecycle.LifecycleOwner,
        channelClickListener,
        videoClickListener,
        recyclerViewStateManager = parcelableStateHolder,
    )

    /**
     * The labels row keeps its visibility and only its background changes here.
     */
    init {
        with(binding) {
            labelsRecyclerView.setBackgroundResource(R.drawable.background_sticky)
            itemsRecyclerView.visibility = View.GONE
        }
    }
}
