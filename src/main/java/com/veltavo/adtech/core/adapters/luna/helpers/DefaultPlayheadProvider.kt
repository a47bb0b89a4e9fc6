/*
 * Supplies playheads by passing calls straight through to the player's standard playhead methods,
 * with no adjustment. The live provider differs in that it rewrites positions.
 */
package com.veltavo.adtech.core.adapters.luna.helpers

import com.veltavo.videoplayer.common.contentmodel.Playhead
import com.veltavo.videoplayer.common.plugin.PlayerApi
import io.reactivex.Observable

internal class DefaultPlayheadProvider(private val playerApi: PlayerApi) : PlayheadProvider {

    override fun getPlayhead(): Playhead = playerApi.getPlayhead()

    override fun getWindowPlayhead(
        windowStartPositionMs: Long,
        windowEndPositionMs: Long
    ): Observable<Playhead> = playerApi.getWindowPlayhead(windowStartPositionMs, windowEndPositionMs)
}
