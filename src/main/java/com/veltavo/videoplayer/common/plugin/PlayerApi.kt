package com.veltavo.videoplayer.common.plugin

import com.veltavo.videoplayer.common.contentmodel.Playhead
import io.reactivex.Observable

/**
 * Read access to the player's position for plugins.
 */
interface PlayerApi {
    fun getPlayhead(): Playhead

    /**
     * The playhead of a live stream, with the program date time at the live position.
     */
    fun getLivePlayhead(): Playhead

    /**
     * Heartbeats of the playhead: the first after windowStartPositionMs, then one every
     * windowEndPositionMs (milliseconds), read on the main thread.
     */
    fun getWindowPlayhead(windowStartPositionMs: Long, windowEndPositionMs: Long): Observable<Playhead>

    /**
     * The same heartbeats of the live playhead.
     */
    fun getLiveStreamPlayhead(windowStartPositionMs: Long, windowEndPositionMs: Long): Observable<Playhead>
}
