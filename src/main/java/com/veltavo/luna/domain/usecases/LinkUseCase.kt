/*
 * Fetches a link by its alias from the repository and returns the repository's Single unchanged.
 */
package com.veltavo.luna.domain.usecases

import com.veltavo.luna.data.LunaSonicRepository
import com.veltavo.sonicclient.model.SLink
import io.reactivex.Single

class LinkUseCase(private val sonicRepository: LunaSonicRepository) {

    fun getLink(alias: String): Single<SLink> {
        return sonicRepository.getLink(alias)
    }
}
