/*
 * Shows a list of links through a LinksAdapter and keeps the selected one in PageViewModel.page,
 * fetched from the lifecycle owner in the template arguments. A selection, whether it is the
 * adapter's first-bind report or a click, stores the position, resets the SelectedIndexViewModel
 * index to 0 and then reaches the constructor's listener. Each bindModel sets the adapter's
 * selection from the stored page, so a rebuilt view shows the last choice.
 */
package com.veltavo.tve.ui.components.views.tabbed.links

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.isGone
import androidx.lifecycle.LifecycleOwner
import com.veltavo.luna.data.models.Link
import com.veltavo.luna.templateengine.BaseComponentTemplate
import com.veltavo.tve.databinding.ComponentLinksBinding
import com.veltavo.tve.presentation.viewmodel.PageViewModel
import com.veltavo.tve.ui.components.viewmodels.SelectedIndexViewModel
import com.veltavo.tve.ui.components.views.ClickableItemsView
import com.veltavo.tve.ui.components.views.OnItemClickListener
import com.welrevel.watcher.R
import org.koin.androidx.viewmodel.ext.android.viewModel

class LinksView @JvmOverloads constructor(
    arguments: BaseComponentTemplate.Arguments,
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    private val selectionListener: OnItemClickListener<Int>?,
) : ClickableItemsView<LinksView.LinksComponentModel>(context, attrs, defStyleAttr) {
    data class LinksComponentModel(
        val links: List<Link>,
    )

    private lateinit var binding: ComponentLinksBinding
    /**
     * The owner is cast to ViewModelStoreOwner, which throws if it is not one. The view models
     * come from that owner's store, so views sharing the owner share these instances.
     */
    private val linkViewModel: PageViewModel by (arguments.lifecycleOwner as androidx.lifecycle.ViewModelStoreOwner).viewModel()
    private val tabbedViewModel: SelectedIndexViewModel by (arguments.lifecycleOwner as androidx.lifecycle.ViewModelStoreOwner).viewModel()
    private val adapter = LinksAdapter()
    private val scrollThreshold = context.resources.getInteger(R.integer.link_view_scroll_threshold_views)
    private val itemSelectionListener = object : OnItemClickListener<Int> {
        // Overriding the interface method
        override fun onItemClick(itemId: Int, position: Int) {
            linkViewModel.page = position
            // Changing the page resets the tab index to 0 before the outer listener runs.
            tabbedViewModel.selectedIndex = 0
            selectionListener?.onItemClick(itemId, position)
        }
    }

    override fun getBindingView(): View {
        binding = ComponentLinksBinding.inflate(LayoutInflater.from(context), this, false)
        return binding.root
    }

    override fun bindModel(model: List<LinksComponentModel>) {
        adapter.selectionListener = itemSelectionListener
        updateAdapter(model)
    }

    private fun updateAdapter(model: List<LinksComponentModel>) {
        val recyclerView = binding.recyclerView
        // The adapter and its items are set only on the first bind, so later models do not replace
        // the list. model.first() throws on an empty list.
        if (recyclerView.adapter == null) {
            recyclerView.adapter = adapter
            adapter.itemsList = model.first().links
        }
        val currentPosition = linkViewModel.page
        adapter.selectedPosition = currentPosition
        // Only positions beyond the resource threshold are scrolled to; e.g. with a threshold of
        // 3, page 5 scrolls and page 2 stays put.
        if (currentPosition > scrollThreshold) {
            recyclerView.scrollToPosition(currentPosition)
        }
        // With one item or none there is nothing to choose, so the list is hidden.
        recyclerView.isGone = adapter.itemsList.size <= 1
    }
}
