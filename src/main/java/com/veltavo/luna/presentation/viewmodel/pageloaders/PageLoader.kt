package com.veltavo.luna.presentation.viewmodel.pageloaders

import com.veltavo.luna.data.models.PageData
import com.veltavo.luna.templateengine.PageLoadRequest

/**
 * Turns a page into its components and hands them to the page's view model.
 */
interface PageLoader {
    /**
     * Builds the components of [pageData] for [pageLoadRequest].
     */
    fun loadPage(pageLoadRequest: PageLoadRequest, pageData: PageData)
}
