package com.veltavo.luna.domain.usecases

import com.veltavo.luna.data.models.Page
import io.reactivex.Single

/**
 * Returns a page model from a page source
 */
interface PageSource {
    /**
     * @param page         the page identifier
     * @param filters      page filters
     */
    fun getPage(
        page: String,
        filters: Map<String, String> = mapOf()
    ): Single<Page>
}
