package com.veltavo.luna.templateengine

import android.view.ViewGroup
import com.veltavo.luna.presentation.pagerenderer.ViewModelStoreLifecycleOwnerProvider
import com.veltavo.luna.templateengine.layoutManager.LayoutManager

/**
 * Creates the view of the pages whose component is [componentId].
 */
abstract class PageFactory(val componentId: String) {

    abstract fun createPage(
        viewContainer: ViewGroup,
        viewModelStoreLifecycleOwnerProvider: ViewModelStoreLifecycleOwnerProvider,
        templateId: String,
        layoutManager: LayoutManager?
    ): LunaPageView

    /**
     * Creates the page with no layout manager of the caller's.
     */
    fun buildPage(
        viewContainer: ViewGroup,
        viewModelStoreLifecycleOwnerProvider: ViewModelStoreLifecycleOwnerProvider
    ): LunaPageView = createPage(viewContainer, viewModelStoreLifecycleOwnerProvider, componentId, null)
}
