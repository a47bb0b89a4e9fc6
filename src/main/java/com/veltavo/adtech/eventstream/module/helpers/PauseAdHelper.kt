/*
 * Builds the output event for a pause ad being shown or hidden, taking the common fields from the
 * shared PlaybackState.
 */
package com.veltavo.adtech.eventstream.module.helpers

import com.veltavo.adtech.common.Duration
import com.veltavo.adtech.core.modules.events.PauseAdEvents
import com.veltavo.adtech.eventstream.models.PlaybackEventModel.EventType
import com.veltavo.adtech.eventstream.module.EventsModule.OutputEvent as EventsModuleOutputEvent

/**
 * Pause ads are reported as ads of a break of their own, "pause", which holds only them.
 */
class PauseAdHelper(private val state: PlaybackState) : PauseEventMapper {
    /**
     * Every ad identifier is null because pause ad events give none. The event is always paused,
     * at index 0 of a break counted as one ad, and its duration is the one the caller passes.
     */
    override fun toPauseAdEvent(type: EventType, event: PauseAdEvents, duration: Duration): EventsModuleOutputEvent.AdEvent =
        EventsModuleOutputEvent.AdEvent(
            eventStreamSchema = state.schema(event.timeline),
            action = type.action,
            paused = true,
            assetId = null,
            adIdPrefix = null,
            creativeId = null,
            thirdPartyCreativeId = null,
            adBreakIdPrefix = null,
            adId = null,
            campaignId = null,
            duration = duration,
            adIndex = 0,
            breakCount = 1,
            breakType = "pause"
        )
}
