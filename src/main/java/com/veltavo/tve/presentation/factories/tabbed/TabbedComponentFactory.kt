package com.veltavo.tve.presentation.factories.tabbed

import android.view.ViewGroup
import com.veltavo.luna.presentation.pagerenderer.ViewModelStoreLifecycleOwnerProvider
import com.veltavo.luna.templateengine.LunaPageView
import com.veltavo.luna.templateengine.PageComponentFactory
import com.veltavo.luna.templateengine.layoutManager.LayoutManager

/**
 * A factory class for creating a tabbed page component. It extends PageComponentFactory
 * to integrate into page rendering pipelines that use layout managers.
 *
 * @param componentId The unique identifier for the component.
 * @param layoutManager An optional LayoutManager that can be used to manage the layout
 * of the tabbed page internally.
 *
 * When createPage is invoked, the layoutManager passed to it is ignored; the tabbed page is created
 * by a TabbedPageFactory holding the layoutManager given during construction.
 */
class TabbedComponentFactory(
    componentId: String,
    val layoutManager: LayoutManager?
): PageComponentFactory(componentId) {
    /**
     * The layoutManager argument is ignored, and templateId is passed on as the component id of
     * the new factory.
     */
    override fun createPage(
        viewContainer: ViewGroup,
        viewModelStoreLifecycleOwnerProvider: ViewModelStoreLifecycleOwnerProvider,
        templateId: String,
        layoutManager: LayoutManager?
    ): LunaPageView = createComponent(templateId, viewContainer, viewModelStoreLifecycleOwnerProvider)

    /**
     * Creates a fresh TabbedPageFactory on every call, using templateId as its componentId and
     * this factory's layoutManager.
     */
    fun createComponent(
        templateId: String,
        viewContainer: ViewGroup,
        viewModelStoreLifecycleOwnerProvider: ViewModelStoreLifecycleOwnerProvider
    ): LunaPageView = TabbedPageFactory(templateId, layoutManager).buildPage(
        viewContainer, viewModelStoreLifecycleOwnerProvider
    )
}
