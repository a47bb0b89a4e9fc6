/*
 * Contract for a coordinator: module output and timeline streams, a synchronous position read, and
 * release to stop it.
 */
package com.veltavo.adtech.core.coordinator

import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.core.models.timeline.TimelineInfo
import io.reactivex.Observable

interface PlaybackCoordinator {
    val moduleOutputs: Observable<Any>

    val timeline: Observable<TimelineInfo>

    fun getPlaybackPosition(): Playback.Position

    fun release()
}
