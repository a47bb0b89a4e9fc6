package com.veltavo.tve.presentation.factories.tabbed

import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.veltavo.common.getActivity
import com.veltavo.common.isTablet
import com.veltavo.luna.presentation.pagerenderer.ViewModelStoreLifecycleOwnerProvider
import com.veltavo.luna.templateengine.LunaPageView
import com.veltavo.luna.templateengine.PageComponentFactory
import com.veltavo.luna.templateengine.layoutManager.LayoutManager
import com.welrevel.watcher.R

/**
 * Factory class responsible for creating instances of [TabbedPageHolder].
 * This factory initializes the page with a specific [layoutManager] and associates it with
 * a [componentId].
 *
 * @param componentId The unique identifier for the page component.
 * @property layoutManager The layout manager responsible for managing the layout of the page.
 * Passing this will take the layoutManager over the one passed to [createPage].
 */
class TabbedPageFactory(
    componentId: String,
    val layoutManager: LayoutManager?
): PageComponentFactory(componentId) {
    /**
     * Builds a TabbedPageHolder whose lifecycle and ViewModel store owners both come from the same
     * provider.
     */
    override fun createPage(
        viewContainer: ViewGroup,
        viewModelStoreLifecycleOwnerProvider: ViewModelStoreLifecycleOwnerProvider,
        templateId: String,
        layoutManager: LayoutManager?
    ): LunaPageView {
        val lifecycleOwner = viewModelStoreLifecycleOwnerProvider.getLifecycleOwner()
        // The constructor's layoutManager wins. The argument is used only when the constructor
        // value is null.
        val selectedLayoutManager = this.layoutManager ?: layoutManager
        val viewModelStoreOwner = viewModelStoreLifecycleOwnerProvider.getViewModelStoreOwner()

        return TabbedPageHolder(
            provider = viewModelStoreLifecycleOwnerProvider,
            viewContainer = viewContainer,
            factory = this,
            lifecycleOwner = lifecycleOwner,
            layoutManager = selectedLayoutManager,
            viewModelStoreOwner = viewModelStoreOwner
        ).apply {
            // setup runs before any reload. If no activity is found for the container, it counts
            // as not a tablet and no reload happens.
            setup()
            // Reload right away on tablets
            if (viewContainer.getActivity()?.isTablet() == true) {
                reload()
            }
        }
    }

    // Expects viewContainer to hold an inflated "luna_tabbed_page" layout with a "pageRecycler"
    // holding the page content and a "progressBar" showing the loading state.
    // While loading, the progress bar is shown and the page recycler hidden; otherwise the reverse.
    internal fun setLoadingState(viewContainer: ViewGroup, loadingState: Boolean) {
        // Both lookups throw if the ids are missing, so luna_tabbed_page must already be inflated
        // into viewContainer.
        viewContainer.findViewById<View>(R.id.pageRecycler)!!.isVisible = !loadingState
        viewContainer.findViewById<View>(R.id.progressBar)!!.isVisible = loadingState
    }
}
