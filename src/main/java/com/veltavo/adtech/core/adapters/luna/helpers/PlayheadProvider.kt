/*
 * Lets callers read one playhead, or observe playheads within a millisecond window, without
 * knowing the stream type.
 */
package com.veltavo.adtech.core.adapters.luna.helpers

import com.veltavo.videoplayer.common.contentmodel.Playhead
import io.reactivex.Observable

internal interface PlayheadProvider {
    fun getPlayhead(): Playhead

    fun getWindowPlayhead(windowStartPositionMs: Long, windowEndPositionMs: Long): Observable<Playhead>
}
