package com.veltavo.adtech.eventstream.module.helpers

import com.veltavo.adtech.core.modules.events.PreStartEvent
import com.veltavo.adtech.eventstream.models.PlayerEventModel.StreamEventType
import com.veltavo.adtech.eventstream.module.EventsModule.OutputEvent as EventsModuleOutputEvent

/**
 * Maps what happens before a stream starts; null for what is not reported.
 */
interface PlayerEventMapper {
    fun toOutputEvent(type: StreamEventType, event: PreStartEvent): EventsModuleOutputEvent?
}
