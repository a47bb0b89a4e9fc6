package com.veltavo.luna.presentation.viewmodel.pageloaders

import com.veltavo.luna.data.models.PageData
import com.veltavo.luna.templateengine.PageLoadRequest

/**
 * Loads plain pages: every collection of the page becomes a component.
 */
class ComponentPageLoader(private val factory: PagedLoaderFactory) : PageLoader {
    override fun loadPage(pageLoadRequest: PageLoadRequest, pageData: PageData) {
        factory.load(pageLoadRequest, pageData) { page, request -> buildPages(page, request) }
    }
}
