/*
 * Maps pre-start player events to output events and drops every event the mapper does not cover.
 * Each PreStartEvent is wrapped in an OptionalResult so that unmatched kinds can be filtered out
 * with ofType instead of being emitted as nulls, which RxJava streams cannot carry.
 */
package com.veltavo.adtech.eventstream.module.observables

import com.veltavo.adtech.common.OptionalResult
import com.veltavo.adtech.common.toOptionalResult
import com.veltavo.adtech.core.modules.events.ModuleEvent
import com.veltavo.adtech.core.modules.events.PreStartEvent
import com.veltavo.adtech.eventstream.models.PlayerEventModel.StreamEventType
import com.veltavo.adtech.eventstream.module.EventsModule.OutputEvent as EventsModuleOutputEvent
import com.veltavo.adtech.eventstream.module.helpers.PlayerEventMapper
import io.reactivex.Observable

/**
 * The cast in the last map holds because only Present results reach it.
 */
fun mapPlayerEvents(
    inputEvents: Observable<ModuleEvent>,
    playerEventMapper: PlayerEventMapper
): Observable<EventsModuleOutputEvent> = inputEvents.ofType(PreStartEvent::class.java)
    .map { event -> mapToOptionalEvent(playerEventMapper, event) }
    .ofType(OptionalResult.Present::class.java)
    .map { result -> result.value as EventsModuleOutputEvent }

/**
 * A null from mapToModuleEvent becomes an absent result, which the Present filter in
 * mapPlayerEvents then drops.
 */
private fun mapToOptionalEvent(
    playerEventMapper: PlayerEventMapper,
    it: PreStartEvent
): OptionalResult<EventsModuleOutputEvent> = mapToModuleEvent(it, playerEventMapper)
    .toOptionalResult()

// Only stream initiate, playback request and exit-before-start produce an output event.
private fun mapToModuleEvent(it: PreStartEvent, playerEventMapper: PlayerEventMapper): EventsModuleOutputEvent? =
    when (it) {
        is PreStartEvent.StreamInitiate -> playerEventMapper.toOutputEvent(
            StreamEventType.STREAM_INITIATE,
            it
        )
        is PreStartEvent.PlaybackRequest -> playerEventMapper.toOutputEvent(
            StreamEventType.PLAYBACK_REQUEST,
            it
        )
        is PreStartEvent.ExitBeforeStart -> playerEventMapper.toOutputEvent(
            StreamEventType.EXIT_BEFORE_START,
            it
        )
        else -> null
    }
