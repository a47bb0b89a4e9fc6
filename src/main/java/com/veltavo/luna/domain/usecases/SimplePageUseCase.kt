/*
 * Implements PageSource by looking up a page by its alias in the repository and converting the
 * response into a Page model.
 */
package com.veltavo.luna.domain.usecases

import com.veltavo.luna.data.LunaSonicRepository
import com.veltavo.luna.data.models.Page
import io.reactivex.Single

class SimplePageUseCase(
    private val sonicRepository: LunaSonicRepository
) : PageSource {

    override fun getPage(page: String, filters: Map<String, String>): Single<Page> {
        return sonicRepository.getPageByAlias(page).map { Page.from(it) }
    }
}
