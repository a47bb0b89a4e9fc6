/*
 * Builds error output events for the playback held in the shared PlaybackState. Module errors
 * arrive with a source and code chosen by the caller and carry no timeline, so their positions are
 * zero. Player errors carry their own timeline, and their code is derived from the player error
 * type.
 */
package com.veltavo.adtech.eventstream.module.helpers

import com.veltavo.adtech.brightline.events.BrightLineErrorOutputEvent
import com.veltavo.adtech.core.models.ErrorTypes
import com.veltavo.adtech.core.modules.events.InteractiveAdErrorOutputEvent
import com.veltavo.adtech.core.modules.events.PlaybackEvent
import com.veltavo.adtech.eventstream.models.ErrorData
import com.veltavo.adtech.eventstream.models.ErrorSchema
import com.veltavo.adtech.eventstream.module.EventsModule.OutputEvent as EventsModuleOutputEvent
import com.veltavo.adtech.pauseads.events.PauseAdErrorOutputEvent
import com.veltavo.adtech.verizon.ping.module.PingModule

/**
 * Builds the error events of the playback in [state].
 */
class ErrorContext(private val state: PlaybackState) : ErrorEventMapper {

    /**
     * The simple name of the event's class becomes the event name. The message comes from the
     * Throwable of the four known module error events; any other event object gives a null
     * message.
     */
    override fun mapError(event: Any, source: ErrorSchema.Source, code: ErrorSchema.Code): EventsModuleOutputEvent.ErrorEvent =
        EventsModuleOutputEvent.ErrorEvent(
            eventStreamSchema = state.schema(null),
            action = ErrorData.ErrorAction.MODULE,
            type = source.type,
            code = code.code,
            errorMessage = errorOf(event)?.message,
            subtype = source.subtype,
            name = event::class.java.simpleName
        )

    /**
     * The message prefers the exception's message and falls back to the error details, which also
     * serve as the name.
     */
    override fun makePlayerErrorEvent(event: PlaybackEvent.PlayerError): EventsModuleOutputEvent.ErrorEvent {
        val info = event.errorInfo
        return EventsModuleOutputEvent.ErrorEvent(
            eventStreamSchema = state.schema(event.timeline),
            action = ErrorData.ErrorAction.PLAYER,
            type = ErrorData.ErrorType.PLAYBACK,
            code = when (info.errorType) {
                // Maps one error code per player error type. The when has no else branch, so a new
                // error type must be mapped here for this to compile.
                ErrorTypes.Error.CONTENT_RESOLVER_ERROR -> ErrorData.ErrorCode.CONTENT_RESOLVER
                ErrorTypes.Error.PLAYBACK_ERROR -> ErrorData.ErrorCode.PLAYBACK
                ErrorTypes.Error.NETWORK_ERROR -> ErrorData.ErrorCode.NETWORK
                ErrorTypes.Error.DRM_ERROR -> ErrorData.ErrorCode.DRM
                ErrorTypes.Error.OTHER_ERROR -> ErrorData.ErrorCode.OTHER
                ErrorTypes.Error.GENERIC -> ErrorData.ErrorCode.GENERIC
            },
            errorMessage = info.exception?.message ?: info.errorDetails,
            subtype = ErrorData.ErrorSubtype.PLAYER,
            name = info.errorDetails
        )
    }

    private fun errorOf(event: Any): Throwable? = when (event) {
        is BrightLineErrorOutputEvent -> event.error
        is InteractiveAdErrorOutputEvent -> event.error
        is PauseAdErrorOutputEvent -> event.error
        is PingModule.PingModuleOutputEvent.PingError -> event.error
        else -> null
    }
}
