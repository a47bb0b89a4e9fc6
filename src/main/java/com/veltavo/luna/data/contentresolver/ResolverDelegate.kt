/*
 * Forwards playback lookups for videos and channels to LunaSonicRepository and returns its
 * Flowable streams unchanged.
 */
package com.veltavo.luna.data.contentresolver

import com.veltavo.luna.data.LunaSonicRepository
import com.veltavo.sonicclient.model.SChannelPlaybackInfo
import com.veltavo.sonicclient.model.SChannelPlaybackResponseV3
import com.veltavo.sonicclient.model.SVideoPlaybackInfo
import com.veltavo.sonicclient.model.SVideoPlaybackResponseV3
import io.reactivex.Flowable

/**
 * Asks the content API how to play a video or a channel.
 */
class ResolverDelegate(private val sonicRepository: LunaSonicRepository) {
    /**
     * Nothing here catches errors, so a failing lookup reaches the subscriber through the returned
     * Flowable.
     */
    fun getVideoPlayback(info: SVideoPlaybackInfo): Flowable<SVideoPlaybackResponseV3> =
        sonicRepository.getVideoPlaybackResponse(info)

    fun getChannelPlayback(info: SChannelPlaybackInfo): Flowable<SChannelPlaybackResponseV3> =
        sonicRepository.getChannelPlaybackResponse(info)
}
