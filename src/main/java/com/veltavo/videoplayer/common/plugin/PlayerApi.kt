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
     * The playhead each time it moves while it is inside the window (stream milliseconds).
     */
    fun getWindowPlayhead(windowStartPositionMs: Long, windowEndPositionMs: Long): Observable<Playhead>

    fun getLiveStreamPlayhead(windowStartPositionMs: Long, windowEndPositionMs: Long): Observable<Playhead>
}
