package com.veltavo.luna.presentation.viewmodel.pageloaders

import com.veltavo.luna.data.models.PageData
import com.veltavo.luna.templateengine.PageLoadRequest

/**
 * Loads tabbed pages: the page becomes one tabbed component whose tabs are its containers.
 */
class PagedPageLoader(private val factory: PagedLoaderFactory) : PageLoader {
    override fun loadPage(pageLoadRequest: PageLoadRequest, pageData: PageData) {
        factory.load(pageLoadRequest, pageData) { page, request -> buildPageComponents(page, request) }
    }
}
