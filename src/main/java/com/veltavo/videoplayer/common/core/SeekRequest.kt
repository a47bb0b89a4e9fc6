package com.veltavo.videoplayer.common.core

/**
 * A seek target in content time and in stream time, and who asked for it.
 */
data class SeekRequest(
    val contentPosition: Long,
    val streamPositionMs: Long,
    val seekType: PlaybackInitiator
)
