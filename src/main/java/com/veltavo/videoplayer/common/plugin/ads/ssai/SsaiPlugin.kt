package com.veltavo.videoplayer.common.plugin.ads.ssai

import com.veltavo.videoplayer.common.plugin.PlayerPlugin

/**
 * A server-side ad plugin; it maps the stream position to content time.
 */
interface SsaiPlugin<C> : PlayerPlugin {
    fun currentPositionMs(): Long
    fun convertPositionMs(positionMs: Long): Long
}
