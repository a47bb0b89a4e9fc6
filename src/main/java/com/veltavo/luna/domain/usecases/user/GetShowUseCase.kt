/*
 * Fetches one video from the remote repository for the given showAltId, passed through unchanged.
 */
package com.veltavo.luna.domain.usecases.user

import com.veltavo.luna.data.LunaSonicRepository
import com.veltavo.sonicclient.model.SVideo
import io.reactivex.Single

class GetShowUseCase(
    private val sonicRepository: LunaSonicRepository
) {
    fun getShow(showAltId: String): Single<SVideo> = sonicRepository.getVideo(showAltId)
}
