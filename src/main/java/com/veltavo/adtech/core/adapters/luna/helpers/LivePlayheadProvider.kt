/*
 * Supplies live-stream playheads whose positions are rebased onto program date-time. The first
 * playhead with a positive program date-time fixes an offset. Later playheads from both
 * getPlayhead and the window stream reuse that offset.
 */
package com.veltavo.adtech.core.adapters.luna.helpers

import com.veltavo.videoplayer.common.contentmodel.Playhead
import com.veltavo.videoplayer.common.plugin.PlayerApi
import io.reactivex.Observable

internal class LivePlayheadProvider(
    private val playerApi: PlayerApi
) : PlayheadProvider {

    /**
     * Holds program date-time minus raw position. It is set once and never cleared, and stays null
     * until a usable playhead arrives.
     */
    private var cachedPdtOffset: Long? = null

    override fun getPlayhead(): Playhead {
        val rawPlayhead = playerApi.getLivePlayhead()
        return applyPdtOffset(rawPlayhead)
    }

    override fun getWindowPlayhead(windowStartPositionMs: Long, windowEndPositionMs: Long): Observable<Playhead> =
        playerApi.getLiveStreamPlayhead(windowStartPositionMs, windowEndPositionMs)
            .map { rawPlayhead -> applyPdtOffset(rawPlayhead) }

    /**
     * Example: a first playhead with pdt 10000 and position 2000 caches 8000 and is returned
     * unchanged. A later playhead with pdt 15000 is returned with position 7000.
     */
    private fun applyPdtOffset(rawPlayhead: Playhead): Playhead {
        val offset = cachedPdtOffset
        val programDateTimeMillis = rawPlayhead.programDateTimeMillis
        return if (programDateTimeMillis != null) {
            if (offset == null) {
                // A zero or negative pdt seen before caching passes through without setting the
                // offset.
                if (programDateTimeMillis > 0) {
                    cachedPdtOffset = programDateTimeMillis - rawPlayhead.positionMillis
                }
                rawPlayhead
            } else {
                rawPlayhead.copy(positionMillis = programDateTimeMillis - offset)
            }
        } else {
            rawPlayhead
        }
    }
}
