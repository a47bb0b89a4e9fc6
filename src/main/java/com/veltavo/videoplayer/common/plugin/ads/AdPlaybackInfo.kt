package com.veltavo.videoplayer.common.plugin.ads

/**
 * Where the player is in the ads of a stream.
 */
sealed class AdPlaybackInfo {

    sealed class Break : AdPlaybackInfo() {
        /**
         * A break being entered: how many ads it has, where it starts and how long it lasts (ms).
         */
        data class Entry(val adCount: Int, val timeOffsetMs: Long, val durationMs: Long) : Break()
    }
}
