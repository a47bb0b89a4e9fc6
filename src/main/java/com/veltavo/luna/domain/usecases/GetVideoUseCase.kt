/*
 * Fetches a video by its id as the sonic repository's video media stream, passed on unchanged.
 */
package com.veltavo.luna.domain.usecases

import com.veltavo.luna.data.LunaSonicRepository
import com.veltavo.sonicclient.model.SVideo
import io.reactivex.Flowable

class GetVideoUseCase(private val sonicRepository: LunaSonicRepository) {
    fun getVideo(videoId: String): Flowable<SVideo> = sonicRepository.getVideoMedia(videoId)
}
