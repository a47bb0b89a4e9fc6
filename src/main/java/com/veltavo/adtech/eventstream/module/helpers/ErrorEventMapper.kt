/*
 * Declares how error output events are built: one method for errors raised by modules, tagged with
 * their source and code, and one for player errors. ErrorContext implements both.
 */
package com.veltavo.adtech.eventstream.module.helpers

import com.veltavo.adtech.core.modules.events.PlaybackEvent
import com.veltavo.adtech.eventstream.models.ErrorSchema
import com.veltavo.adtech.eventstream.module.EventsModule.OutputEvent as EventsModuleOutputEvent

interface ErrorEventMapper {
    /**
     * An error a module reported.
     */
    fun mapError(event: Any, source: ErrorSchema.Source, code: ErrorSchema.Code): EventsModuleOutputEvent.ErrorEvent

    fun makePlayerErrorEvent(event: PlaybackEvent.PlayerError): EventsModuleOutputEvent.ErrorEvent
}
