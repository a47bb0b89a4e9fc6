/*
 * Collects error reports from several ad feature modules and from the player into one stream of
 * error events. The module output stream is shared, so one upstream subscription feeds four type
 * filters: pause ad, BrightLine, interactive ad and ping errors. Each filter's events are tagged
 * by ErrorEventMapper with their own source and code. Player errors come from the input stream
 * instead. Merge passes errors on in arrival order, and the filters drop other event types.
 */
package com.veltavo.adtech.eventstream.module.observables

import com.veltavo.adtech.brightline.events.BrightLineErrorOutputEvent
import com.veltavo.adtech.core.modules.events.InteractiveAdErrorOutputEvent
import com.veltavo.adtech.core.modules.events.ModuleEvent
import com.veltavo.adtech.core.modules.events.PlaybackEvent
import com.veltavo.adtech.eventstream.models.ErrorSchema
import com.veltavo.adtech.eventstream.module.EventsModule.OutputEvent as EventsModuleOutputEvent
import com.veltavo.adtech.eventstream.module.helpers.ErrorEventMapper
import com.veltavo.adtech.pauseads.events.PauseAdErrorOutputEvent
import com.veltavo.adtech.verizon.ping.module.PingModule
import io.reactivex.Observable

/**
 * Subscribing to the result subscribes to all five sources. Under RxJava merge rules, an error
 * signal from any one of them ends the merged stream.
 */
fun mergeErrorEvents(
    moduleInputEvents: Observable<ModuleEvent>,
    moduleOutputEvents: Observable<Any>,
    errorEventMapper: ErrorEventMapper
): Observable<EventsModuleOutputEvent.ErrorEvent> {
    // share keeps moduleOutputEvents from being subscribed once per filter, and it stays connected
    // while at least one filter listens.
    val sharedOutputEvents = moduleOutputEvents.share()
    return Observable.merge(
        listOf(
            pauseAdErrors(
                sharedOutputEvents,
                errorEventMapper
            ),
            brightLineErrors(
                sharedOutputEvents,
                errorEventMapper
            ),
            interactiveAdErrors(
                sharedOutputEvents,
                errorEventMapper
            ),
            pingErrors(
                sharedOutputEvents,
                errorEventMapper
            ),
            playerErrors(
                moduleInputEvents,
                errorEventMapper
            )
        )
    )
}

private fun brightLineErrors(
    moduleOutputEvents: Observable<Any>,
    errorEventMapper: ErrorEventMapper
): Observable<EventsModuleOutputEvent.ErrorEvent> {
    return moduleOutputEvents.ofType(BrightLineErrorOutputEvent::class.java)
        .map { brightLineErrorEvent(errorEventMapper, it) }
}

/**
 * Each module's errors go through mapError with a Source and Code named for that module.
 */
private fun brightLineErrorEvent(
    errorEventMapper: ErrorEventMapper,
    it: BrightLineErrorOutputEvent
) = errorEventMapper.mapError(it, ErrorSchema.Source.BRIGHT_LINE, ErrorSchema.Code.BRIGHT_LINE)

private fun interactiveAdErrors(
    moduleOutputEvents: Observable<Any>,
    errorEventMapper: ErrorEventMapper
): Observable<EventsModuleOutputEvent.ErrorEvent> {
    return moduleOutputEvents.ofType(InteractiveAdErrorOutputEvent::class.java)
        .map { interactiveAdErrorEvent(errorEventMapper, it) }
}

private fun interactiveAdErrorEvent(
    errorEventMapper: ErrorEventMapper,
    it: InteractiveAdErrorOutputEvent
) = errorEventMapper.mapError(it, ErrorSchema.Source.INTERACTIVE_AD, ErrorSchema.Code.INTERACTIVE_AD)

private fun pauseAdErrors(
    moduleOutputEvents: Observable<Any>,
    errorEventMapper: ErrorEventMapper
): Observable<EventsModuleOutputEvent.ErrorEvent> {
    return moduleOutputEvents.ofType(PauseAdErrorOutputEvent::class.java)
        .map { pauseAdErrorEvent(errorEventMapper, it) }
}

private fun pauseAdErrorEvent(
    errorEventMapper: ErrorEventMapper,
    it: PauseAdErrorOutputEvent
) = errorEventMapper.mapError(it, ErrorSchema.Source.PAUSE_AD, ErrorSchema.Code.PAUSE_AD)

private fun pingErrors(
    moduleOutputEvents: Observable<Any>,
    errorEventMapper: ErrorEventMapper
): Observable<EventsModuleOutputEvent.ErrorEvent> {
    return moduleOutputEvents.ofType(PingModule.PingModuleOutputEvent.PingError::class.java)
        .map { pingErrorEvent(errorEventMapper, it) }
}

private fun pingErrorEvent(
    errorEventMapper: ErrorEventMapper,
    it: PingModule.PingModuleOutputEvent.PingError
) = errorEventMapper.mapError(it, ErrorSchema.Source.PING, ErrorSchema.Code.PING)

/**
 * Player errors are read from the module's input events, not its outputs. They are mapped by
 * makePlayerErrorEvent, which takes no source or code argument.
 */
private fun playerErrors(
    moduleInputEvents: Observable<ModuleEvent>,
    errorEventMapper: ErrorEventMapper
): Observable<EventsModuleOutputEvent.ErrorEvent> {
    return moduleInputEvents.ofType(PlaybackEvent.PlayerError::class.java)
        .map { playerErrorEvent(errorEventMapper, it) }
}

private fun playerErrorEvent(
    errorEventMapper: ErrorEventMapper,
    it: PlaybackEvent.PlayerError
) = errorEventMapper.makePlayerErrorEvent(it)
