package com.veltavo.luna.domain.usecases.progress

import com.veltavo.luna.data.LunaSonicRepository
import io.reactivex.Completable

class UpdateProgressUseCase(
    private val sonicRepository: LunaSonicRepository
) {
    /**
     * Each call uses one id: channel updates ignore mediaId and position, and video updates ignore
     * channelId.
     */
    fun updateProgress(
        isChannel: Boolean,
        isPlaying: Boolean,
        mediaId: String,
        channelId: String,
        position: Long
    ): Completable {
        // Channels report by channel id without a position; other media report their position
        return if (isChannel) {
            sonicRepository.reportChannelView(isPlaying, channelId)

        } else sonicRepository.reportVideoProgress(isPlaying, mediaId, position)
    }
}
