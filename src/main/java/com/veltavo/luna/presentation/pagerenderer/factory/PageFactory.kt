/*
 * Creates the views of plain pages: it inflates the page layout straight into the given container
 * and wraps that container in a page view. The page view's lifecycle owner and view model store
 * come from the provider. When the fragment passes itself as provider, the view model is resolved
 * from the fragment's own store. So the page view and the fragment work on the same
 * ComponentPageViewModel that the fragment fetches pages into.
 */
package com.veltavo.luna.presentation.pagerenderer.factory

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import com.veltavo.luna.R
import com.veltavo.luna.presentation.pagerenderer.ViewModelStoreLifecycleOwnerProvider
import com.veltavo.luna.presentation.viewmodel.ComponentPageViewModel
import com.veltavo.luna.templateengine.LunaPageView
import com.veltavo.luna.templateengine.layoutManager.LayoutManager
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * Creates plain pages: a list of the page's components, driven by a [ComponentPageViewModel].
 */
open class PageFactory(componentId: String) : com.veltavo.luna.templateengine.PageFactory(componentId) {

    override fun createPage(
        viewContainer: ViewGroup,
        viewModelStoreLifecycleOwnerProvider: ViewModelStoreLifecycleOwnerProvider,
        templateId: String,
        layoutManager: LayoutManager?
    ): LunaPageView {
        // The layout is attached to viewContainer itself (attachToRoot is true), so the page view
        // is built around the container and not around a new root view.
        LayoutInflater.from(viewContainer.context).inflate(R.layout.luna_page, viewContainer, true)
        // setup() runs before the view is returned, so callers always get a page view that is
        // ready to load.
        return DefaultPageView(viewContainer, viewModelStoreLifecycleOwnerProvider, layoutManager).apply { setup() }
    }

    private class DefaultPageView(
        viewContainer: ViewGroup,
        provider: ViewModelStoreLifecycleOwnerProvider,
        layoutManager: LayoutManager?
    ) : LunaPageView(viewContainer, provider.getLifecycleOwner(), layoutManager, provider.getViewModelStoreOwner()) {
        /**
         * This is resolved from the same store owner that was passed to the base class, so both
         * use one ComponentPageViewModel instance.
         */
        override val viewModel: ComponentPageViewModel =
            provider.getViewModelStoreOwner().getViewModel(ComponentPageViewModel::class)
    }
}
