package com.veltavo.videoplayer.common.plugin.ads.ssai

/**
 * Converts between the stream's time, which includes stitched-in ads, and content time.
 */
interface TimeConverter {
    fun convertTime(positionMs: Long): Long

    fun getCurrentPlayerTime(): Long
}
