package com.veltavo.adtech.core.modules

import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.core.models.timeline.TimelineInfo
import com.veltavo.adtech.core.modules.events.ModuleEvent
import io.reactivex.Observable

/**
 * What modules see of the coordinator.
 */
interface CoordinatorApi {
    /**
     * The session, metadata, player and timeline events of the playback, in order.
     */
    val moduleInputs: Observable<ModuleEvent>

    /**
     * What all modules publish, merged.
     */
    val moduleOutputs: Observable<Any>

    /**
     * The stream's timeline, each time it changes.
     */
    val timeline: Observable<TimelineInfo>

    fun getPlaybackPosition(): Playback.Position
}
