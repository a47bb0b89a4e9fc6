package com.veltavo.adtech.eventstream.module.helpers

import com.veltavo.adtech.common.Duration
import com.veltavo.adtech.core.modules.events.PauseAdEvents
import com.veltavo.adtech.eventstream.models.PlaybackEventModel.EventType
import com.veltavo.adtech.eventstream.module.EventsModule.OutputEvent as EventsModuleOutputEvent

interface PauseEventMapper {
    /**
     * A pause ad shown or hidden; [duration] is how long it was shown.
     */
    fun toPauseAdEvent(type: EventType, event: PauseAdEvents, duration: Duration): EventsModuleOutputEvent.AdEvent
}
