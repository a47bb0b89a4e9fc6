/*
 * Renders one tabbed content component as a schedule: a section title, a list of network labels, a
 * list of schedule cards, and an error overlay shown when there are no cards. bindModel drives
 * everything. It maps the model into card items and hands the labels to the labels adapter. It
 * then derives the title's visibility and the error state from the mapped items, and finally fills
 * the header description. Channel config comes from an injected SdkConfigPresenter. The retry
 * button re-dispatches a label click for the channel that is currently selected.
 */
package com.veltavo.tve.ui.components.views.tabbed.content.detailschedule

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import com.veltavo.luna.data.models.Brand
import com.veltavo.luna.templateengine.ComponentRenderer
import com.veltavo.tve.databinding.ComponentTabbedContentDetailScheduleBinding
import com.veltavo.tve.ui.components.mappers.ComponentMappers
import com.veltavo.tve.ui.components.mappers.UpNextMapper
import com.veltavo.tve.ui.components.models.Channel
import com.veltavo.tve.ui.components.models.ListVideoModel
import com.veltavo.tve.ui.components.presenters.SdkConfigPresenter
import com.veltavo.tve.ui.components.utils.PaginationController
import com.veltavo.tve.ui.components.utils.UiUtils
import com.veltavo.tve.ui.components.utils.getSelectedChannel
import com.veltavo.tve.ui.components.utils.markAsHeading
import com.veltavo.tve.ui.components.views.OnItemClickListener
import com.veltavo.tve.ui.components.views.tabbed.content.TabbedContentComponentView
import com.veltavo.tve.ui.components.views.tabbed.content.TabbedContentComponentView.ComponentModel
import com.veltavo.tve.utils.isAccessibilityEnabled
import com.welrevel.watcher.R
import org.koin.core.KoinComponent
import org.koin.core.inject

open class DetailScheduleView @JvmOverloads constructor(
    context: Context,
    val pageAlias: String,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    viewModelStoreOwner: LifecycleOwner? = null,
    private val itemClickListener: OnItemClickListener<Channel>? = null,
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
), KoinComponent {

    // ───────────────────────────────  DI  ────────────────────────────────
    private val channelPlaybackPresenter by inject<SdkConfigPresenter>()

    // ─────────────────────────────  Binding  ─────────────────────────────
    lateinit var binding: ComponentTabbedContentDetailScheduleBinding

    // ────────────────────────────────────────────────────────────────────
    //  Init
    // ────────────────────────────────────────────────────────────────────
    init {
        // Relies on binding already being inflated. The overlay starts hidden until
        // updateErrorState decides otherwise.
        setupRecyclers()
        setErrorLayoutVisibility(false)
    }

    // ────────────────────────────────────────────────────────────────────
    //  RecyclerViews
    // ────────────────────────────────────────────────────────────────────
    fun setupRecyclers() = with(binding) {
        // Labels list
        labelsRecyclerView.recyclerView.run {
            adapter = labelsAdapter // parent
            setHasFixedSize(true)
        }

        itemsRecyclerView.adapter = itemsAdapter // parent
    }

    // ────────────────────────────────────────────────────────────────────
    //  Bind
    // ────────────────────────────────────────────────────────────────────
    override fun bindModel(model: ComponentModel) {
        super.bindModel(model)
        binding

        // Items must be assigned before setSectionTitle and updateErrorState run, because both
        // read itemsAdapter.itemsList rather than the model.
        itemsAdapter?.itemsList = mapItems(model)
        labelsAdapter?.itemsList = model.labels

        setSectionTitle(model)

        updateErrorState(model)
        bindHeader(model)
    }

    fun bindHeader(state: ComponentModel) {
        UiUtils.setSectionDescription(
            binding.emptyText,
            state.componentRenderer.collection?.parent?.description.orEmpty(),
            state.componentRenderer.collection?.parent?.kind.orEmpty(),
        )
    }

    /**
     * Non-empty model items are filtered through upcomingItems, together with the selected
     * channel's brand, which is null when no channel is selected. With no items, the list is
     * rebuilt from the renderer and config instead.
     */
    fun mapItems(state: ComponentModel) =
        if (state.items.isNotEmpty()) {
            UpNextMapper.upcomingItems(
                state.items,
                mapTemplateEntity(state.componentRenderer),
            )
        } else {
            UpNextMapper.buildUpNextList(
                state.componentRenderer,
                channelPlaybackPresenter.config,
            )
        }

    fun mapTemplateEntity(
        filterData: ComponentRenderer,
    ): Brand? {
        val contentData = filterData.getSelectedChannel() ?: return null
        return ComponentMappers.channelFilterToEntity(contentData, channelPlaybackPresenter.config)
    }

    fun updateErrorState(
        state: ComponentModel,
    ) {
        // True only when the adapter exists and holds zero items. A null adapter counts as not
        // empty, so the overlay stays hidden.
        val isEmpty = itemsAdapter?.itemsList?.isEmpty() == true
        setErrorLayoutVisibility(isEmpty)
        if (isEmpty) showErrorOverlay(state)
    }

    /**
     * Finds the channel filter's position in filters and uses it to read the selected value from
     * selectedFilterValues, then finds that value among the filter's options. The labels are
     * expected to follow the same order as the options. Example: filters [genre, channel.id] gives
     * 1; selectedFilterValues[1] is "b"; options [a, b] give index 1, so labels[1] is clicked. If
     * either lookup finds nothing, the method returns without a click.
     */
    fun dispatchItemClick(state: ComponentModel) {
        // Position of the channel filter, then of the selected channel among its options
        val channelId = state.componentRenderer.filters.indexOfFirst { it.id == "channel.id" }
        if (channelId < 0) return
        val index = state.componentRenderer.getFilterOptions("channel.id")
            .indexOfFirst { it.value == state.componentRenderer.selectedFilterValues[channelId] }
        if (index < 0) return
        itemClickListener?.onItemClick(state.labels[index], index)
    }

    // ────────────────────────────────────────────────────────────────────
    //  Helpers
    // ────────────────────────────────────────────────────────────────────
    private fun setErrorLayoutVisibility(visible: Boolean) {
        binding.errorOverlay?.errorContainer?.visibility =
            if (visible) View.VISIBLE else View.GONE
    }

    private fun setSectionTitle(state: ComponentModel) = with(binding.sectionTitle) {
        text = state.title
        isFocusableInTouchMode = context.isAccessibilityEnabled()
        contentDescription = state.title
        markAsHeading()
        // The title is shown only when the first mapped item is live. An empty list hides it.
        isVisible = itemsAdapter?.itemsList?.firstOrNull()?.isLive == true
    }

    override fun getBindingView(): View {
        binding =
            ComponentTabbedContentDetailScheduleBinding.inflate(LayoutInflater.from(context), this, false)
        return binding.root
    }

    fun showErrorOverlay(state: ComponentModel) {
        binding.errorOverlay?.apply {
            errorContainer.visibility = View.VISIBLE
            errorMessage.text = context.getString(R.string.error_common_message)
            errorTitle.text = context.getString(R.string.error_title)
            // Retry captures the state bound at that moment, so it re-dispatches the click for the
            // channel that was selected then.
            retryButton.setOnClickListener { dispatchItemClick(state) }
        }
    }
}
