package com.veltavo.videoplayer.common.core

/**
 * A player state as plugins receive it, with the stream position at which it happened.
 */
data class VideoPlayerState(val state: PlayerState, val positionMs: Long)
