/*
 * Implements PageSource by fetching a page by URL together with its filter map and converting the
 * response into a Page model.
 */
package com.veltavo.luna.domain.usecases

import com.veltavo.luna.data.LunaSonicRepository
import com.veltavo.luna.data.models.Page
import io.reactivex.Single

class FilteredPageUseCase(private val sonicRepository: LunaSonicRepository) : PageSource {

    override fun getPage(page: String, filters: Map<String, String>): Single<Page> {
        return sonicRepository.getPageByUrl(page, filters).map { Page.from(it) }
    }
}
