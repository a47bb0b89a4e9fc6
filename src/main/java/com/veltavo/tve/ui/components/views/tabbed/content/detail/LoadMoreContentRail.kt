/*
 * A content rail that hides its labels row and shows a load-more button under its items. bindModel
 * lets the superclass bind first, then hides the labels again, gives the model's items to the
 * adapter and decides whether the button appears. A click on the button calls requestNextPage and
 * then records a load-more interaction with InteractionTracker. The button's own label is used as
 * both the content id and the link text.
 */
package com.veltavo.tve.ui.components.views.tabbed.content.detail

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.lifecycle.ViewModelStoreOwner
import com.veltavo.tve.ui.components.models.Channel
import com.veltavo.tve.ui.components.models.ListVideoModel
import com.veltavo.tve.ui.components.utils.ContentGridRailFocusManager
import com.veltavo.tve.ui.components.utils.InteractionTracker
import com.veltavo.tve.ui.components.utils.PaginationController
import com.veltavo.tve.ui.components.utils.ScreenRoute
import com.veltavo.tve.ui.components.utils.ControlType
import com.veltavo.tve.ui.components.views.OnItemClickListener
import com.veltavo.tve.ui.components.views.tabbed.content.TabbedContentComponentView.ComponentModel

class LoadMoreContentRail : TabbedContentLabelsView {

    /**
     * The view-model owner is cast with as? to LifecycleOwner, so an owner that is not a
     * LifecycleOwner reaches the superclass as null.
     */
    @JvmOverloads
    constructor(
        context: Context,
        attributeSet: AttributeSet? = null,
        defStyleAttr: Int = 0,
        viewModelStoreOwner: ViewModelStoreOwner? = null,
        channelClickListener: OnItemClickListener<Channel>? = null,
        videoClickListener: OnItemClickListener<ListVideoModel>? = null,
        paginationController: PaginationController? = null
    ) : super(
        context,
        attributeSet,
        defStyleAttr,
        viewModelStoreOwner as? androidx.lifecycle.LifecycleOwner,
        channelClickListener,
        videoClickListener,
        paginationController = paginationController,
    )

    /**
     * Runs after the superclass constructor, so binding already exists. The labels row starts
     * hidden and the items list gets a ContentGridRailFocusManager as its layout manager.
     */
    init {
        binding.labelsRecyclerView.visibility = View.GONE
        binding.itemsRecyclerView.layoutManager =
            ContentGridRailFocusManager(context, 1, false)
    }

    private fun setUpLoadMoreButton(model: ComponentModel) {
        binding.loadMoreLayout.loadMoreButton.apply {
            visibility = if (shouldShowLoadMore(model)) {
                VISIBLE
            } else {
                GONE
            }
            setOnClickListener {
                requestNextPage()
                trackLoadMore(text.toString())
            }
        }
    }

    override fun bindModel(model: ComponentModel) {
        super.bindModel(model)
        // This rail keeps its labels row hidden, as init leaves it; the superclass shows it for
        // several labels.
        binding.labelsRecyclerView.visibility = View.GONE
        // Nothing happens when itemsAdapter is null. Because it runs after super.bindModel, this
        // list is the one the adapter ends up with.
        itemsAdapter?.itemsList = model.items
        setUpLoadMoreButton(model)
    }

    fun trackLoadMore(contentTitle: String) {
        InteractionTracker().trackInteractionClick(
            element = ControlType.LOADMORE.value,
            locationPosition = 0,
            targetScreen = ScreenRoute.EPISODELIST.value,
            contentId = contentTitle,
            linkText = contentTitle
        )
    }

    /**
     * True only when items are non-empty and pagination reports a next page. For example, 10 items
     * with hasNextPage false hide the button, and null or empty items hide it whatever the
     * pagination says.
     */
    fun shouldShowLoadMore(model: ComponentModel): Boolean =
        !model.items.isNullOrEmpty() &&
            (model.items.isEmpty() || model.componentRenderer.pagination.hasNextPage)
}
