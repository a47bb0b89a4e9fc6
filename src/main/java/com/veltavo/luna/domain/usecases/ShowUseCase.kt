/*
 * Loads a show by its id and converts the repository's answer with SeriesInfo.from.
 */
package com.veltavo.luna.domain.usecases

import com.veltavo.luna.data.LunaSonicRepository
import com.veltavo.luna.data.models.SeriesInfo
import io.reactivex.Single

class ShowUseCase(private val sonicRepository: LunaSonicRepository) {
    fun getShow(showId: String): Single<SeriesInfo> = sonicRepository.getShow(showId).map { SeriesInfo.from(it) }
}
