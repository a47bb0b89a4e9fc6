package com.veltavo.videoplayer.common.providers

import com.veltavo.videoplayer.common.errors.PlayerError
import com.veltavo.videoplayer.common.utils.ErrorCode

class PlaybackProvider {

    /**
     * A failed resolution as the player reports it: the HTTP code, the service's error and the
     * player's error code for it.
     */
    data class PlaybackEvent(
        val httpCode: Int?,
        val error: PlayerError?,
        val errorCode: ErrorCode,
        val throwable: Throwable
    )
}
