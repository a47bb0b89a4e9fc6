/*
 * Shows a tabbed highlight component made of a list of channel labels, a list of video cards, a
 * section title and an error overlay. bindModel stores the model, builds the card list, and then
 * sets the title and error state from that list. The card list is the model's upcoming items for
 * the selected channel, or is built from the renderer and the presenter config when the model has
 * no items. Retry clicks, and favourite-state changes when a lifecycle owner was given, both call
 * notifyItemClicked. That call sends the selected label to the channel click listener again.
 */
package com.veltavo.tve.ui.components.views.tabbed.content.highlight

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner
import com.veltavo.luna.data.models.Brand
import com.veltavo.tve.databinding.ComponentTabbedContentHighlightBinding
import com.veltavo.tve.presentation.viewmodel.FavoriteStateViewModel
import com.veltavo.tve.ui.components.mappers.channelFilterToEntity
import com.veltavo.tve.ui.components.mappers.toUpNextList
import com.veltavo.tve.ui.components.mappers.upcomingItems
import com.veltavo.tve.ui.components.models.Channel
import com.veltavo.tve.ui.components.models.ListVideoModel
import com.veltavo.tve.ui.components.presenters.SdkConfigPresenter
import com.veltavo.tve.ui.components.utils.AccessibilityHelpers
import com.veltavo.tve.ui.components.utils.PaginationController
import com.veltavo.tve.ui.components.utils.UiUtils
import com.veltavo.tve.ui.components.utils.getSelectedChannel
import com.veltavo.tve.ui.components.utils.indexOfSelectedChannel
import com.veltavo.tve.ui.components.views.OnItemClickListener
import com.veltavo.tve.ui.components.views.tabbed.content.TabbedContentComponentView
import com.veltavo.tve.ui.components.views.tabbed.content.TabbedContentComponentView.ComponentModel
import com.veltavo.tve.utils.isDeviceAccessibilityInTouchModeEnabled
import com.welrevel.watcher.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.KoinComponent
import org.koin.core.inject

open class HighlightView @JvmOverloads constructor(
    context: Context,
    val pageAlias: String?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    val lifecycleOwner: LifecycleOwner? = null,
    private val channelClickListener: OnItemClickListener<Channel>? = null,
    videoClickListener: OnItemClickListener<ListVideoModel>? = null,
    paginationController: PaginationController? = null,
    channelsFavViewModelStoreOwner: ViewModelStoreOwner
) : TabbedContentComponentView(
    context,
    attrs,
    defStyleAttr,
    channelClickListener,
    videoClickListener,
    HighlightNetworkRailAdapter(),
    HighlightCardAdapter(lifecycleOwner),
    paginationController
), KoinComponent {

    private val channelPlaybackPresenter: SdkConfigPresenter by inject()
    /**
     * Resolved from the store owner passed in, so views given the same owner share one
     * FavoriteStateViewModel.
     */
    private val favStateChangeViewModel: FavoriteStateViewModel by (channelsFavViewModelStoreOwner as androidx.lifecycle.ViewModelStoreOwner).viewModel()

    /**
     * Also stores the binding. Init and every method that uses binding read this lateinit field,
     * so this must have run before them or the access throws.
     */
    override fun getBindingView(): View {
        val binding = ComponentTabbedContentHighlightBinding.inflate(LayoutInflater.from(context), this, false)
        this.binding = binding
        return binding.root
    }

    lateinit var binding: ComponentTabbedContentHighlightBinding

    /**
     * All three calls read binding. The error overlay starts hidden until bindModel decides
     * otherwise.
     */
    init {
        setupRecyclerViews()
        setErrorLayoutVisibility(isError = false)
        observeFavState()
    }

    private fun setErrorLayoutVisibility(isError: Boolean) {
        binding.errorOverlay.errorContainer.isVisible = isError
    }

    /**
     * Must run after itemsList is set, because visibility comes from its first item. An empty or
     * missing list hides the title.
     */
    private fun setSectionTitle(componentModel: ComponentModel) {
        with(binding.sectionTitle) {
            text = componentModel.title
            contentDescription = componentModel.title
            AccessibilityHelpers.markAsHeading(this)
            isFocusableInTouchMode = context.isDeviceAccessibilityInTouchModeEnabled()
            // The title is only shown when the first item is live
            isVisible = itemsAdapter?.itemsList?.firstOrNull()?.isLive == true
        }
    }

    override fun bindModel(model: ComponentModel) {
        // Stored before the items are built because selectedChannel, which toHighlightItems uses,
        // reads this field.
        this.model = model
        super.bindModel(model)
        binding.run {
            // Items are set before setSectionTitle and updateErrorState because both read this
            // list.
            itemsAdapter?.itemsList = model.toHighlightItems()
            labelsAdapter?.itemsList = model.labels
            setSectionTitle(model)
            model.updateErrorState()
            model.applyContentDescription()
        }
    }

    fun ComponentModel.applyContentDescription() {
        UiUtils.setSectionDescription(
            text = binding.emptyText,
            title = this.title,
            description = this.componentRenderer.collection?.parent?.description.orEmpty()
        )
    }

    /**
     * The upcomingItems path receives a null channel when no channel is selected.
     */
    fun ComponentModel.toHighlightItems(): List<ListVideoModel> {
        return if (this.items.isNotEmpty()) {
            this.items.upcomingItems(selectedChannel)
        } else {
            this.componentRenderer.toUpNextList(channelPlaybackPresenter.config)
        }
    }

    /**
     * Shows the error overlay when the items adapter ends up with an empty list.
     */
    fun ComponentModel.updateErrorState() {
        // True only when the adapter and its list both exist and the list is empty. A null adapter
        // or list leaves the overlay hidden.
        val dataAvailable = itemsAdapter?.itemsList?.isEmpty() == true
        setErrorLayoutVisibility(dataAvailable)
        if (dataAvailable) {
            showErrorOverlay()
        }
    }

    /**
     * Null when no model is bound or the renderer reports no selected channel. Otherwise the
     * selected filter is mapped to a Brand using the presenter config.
     */
    private val selectedChannel: Brand?
        get() = model?.componentRenderer?.getSelectedChannel()
            ?.let { channelFilterToEntity(it, channelPlaybackPresenter.config) }

    private var model: ComponentModel? = null

    /**
     * Reports the currently selected channel label to the channel click listener.
     */
    fun notifyItemClicked(componentModel: ComponentModel) {
        // The labels list must have an entry at this index, because the index is used both as the
        // reported position and to pick the reported label.
        val selectedIndex = componentModel.componentRenderer.indexOfSelectedChannel()
        channelClickListener?.onItemClick(
            item = componentModel.labels[selectedIndex],
            position = selectedIndex
        )
    }

    fun ComponentModel.showErrorOverlay() {
        binding.errorOverlay.run {
            errorContainer.isVisible = true
            errorMessage.text = context.getString(R.string.error_common_message)
            errorTitle.text = context.getString(R.string.error_title)
            // Retry does not rebind anything here. It only reports the selected channel again
            // through notifyItemClicked.
            retryButton.setOnClickListener {
                this@HighlightView.notifyItemClicked(this@showErrorOverlay)
            }
        }
    }

    /**
     * Reloads the selected channel whenever the favourite state changes.
     */
    fun observeFavState() {
        // Without a lifecycle owner no observer is registered, so favourite changes are not
        // followed.
        lifecycleOwner?.let {
            favStateChangeViewModel.favoriteState.apply {
                // Clearing this owner's observers first keeps repeated calls from stacking
                // duplicate callbacks.
                removeObservers(lifecycleOwner)
                // The emitted value is ignored, and nothing happens until a model has been bound.
                observe(lifecycleOwner) { favState ->
                    model?.let {
                        notifyItemClicked(it)
                    }
                }
            }
        }
    }

    fun setupRecyclerViews() {
        binding.run {
            labelsRecyclerView.recyclerView.run {
                adapter = labelsAdapter
                // The labels list sits inside an included layout. Fixed size tells RecyclerView
                // that adapter content changes do not alter its own size.
                setHasFixedSize(true)
            }
            itemsRecyclerView.adapter = itemsAdapter
        }
    }
}
