package com.veltavo.adtech.eventstream.module.observables

import com.veltavo.adtech.common.Duration
import com.veltavo.adtech.common.SchedulerProvider
import com.veltavo.adtech.common.extensions.observableInterval
import com.veltavo.adtech.core.modules.events.AdLifecycleEvent
import com.veltavo.adtech.core.modules.events.BeaconSentEvent
import com.veltavo.adtech.core.modules.events.ContentEvent
import com.veltavo.adtech.core.modules.events.LoadedMetadataEvent
import com.veltavo.adtech.core.modules.events.ModuleEvent
import com.veltavo.adtech.core.modules.events.PlaybackEvent
import com.veltavo.adtech.core.modules.events.PlaybackStatus
import com.veltavo.adtech.core.modules.events.PlayerEvents
import com.veltavo.adtech.core.modules.events.PlayerSettingsEvent
import com.veltavo.adtech.core.modules.events.PositionEvent
import com.veltavo.adtech.eventstream.models.PlaybackSchema.PlaybackKind
import com.veltavo.adtech.eventstream.module.EventsModule.OutputEvent as EventsModuleOutputEvent
import com.veltavo.adtech.eventstream.module.helpers.EventStreamMapper
import com.veltavo.adtech.eventstream.module.helpers.PlaybackHelper
import com.veltavo.adtech.eventstream.module.helpers.PlaybackState
import com.veltavo.adtech.eventstream.module.helpers.ProgressHelper
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables

/**
 * The chapter events, each stretch of content between breaks starting and ending. On the way the
 * loaded stream and the player's settings are kept in [state] for the module's other events;
 * this source comes first in the module's merge, so the state is current when they read it.
 */
fun Observable<ModuleEvent>.contentEvents(
    helper: PlaybackHelper,
    state: PlaybackState
): Observable<EventsModuleOutputEvent> = this
    .doOnNext { event ->
        when (event) {
            is LoadedMetadataEvent -> state.update(event)
            is PlayerSettingsEvent -> state.update(event)
        }
    }
    .ofType(ContentEvent::class.java)
    .map { helper.chapterEvent(it) }

/**
 * The beacons modules called, from the modules' outputs.
 */
fun Observable<Any>.progressEvents(helper: ProgressHelper): Observable<EventsModuleOutputEvent> =
    ofType(BeaconSentEvent::class.java).map { helper.trackingEvent(it) }

/**
 * A PROGRESS playback event every [heartbeatStep] while content plays, from the latest place the
 * player reported. It pauses while the player is paused or buffering and ends when a break
 * starts or the player stops.
 */
fun buildContentProgressEvents(
    inputEvents: Observable<ModuleEvent>,
    heartbeatStep: Duration,
    mapper: EventStreamMapper,
    schedulerProvider: SchedulerProvider
): Observable<EventsModuleOutputEvent> {
    val shared = inputEvents.replay(1).autoConnect()
    val latest = shared.ofType(PositionEvent::class.java)
        .map { it as ModuleEvent to it.position }
        .mergeWith(shared.ofType(PlaybackEvent::class.java).map { it as ModuleEvent to it.timeline })
    // Paused from Pause to Resume, stalled from a buffer or seek start to its end; other player
    // events change neither.
    val pausedByViewer = shared.filter { it is PlayerEvents.Pause || it is PlayerEvents.Resume }
        .map { it is PlayerEvents.Pause }
        .startWith(false)
    val stalled = shared.filter {
        it is PlayerEvents.BufferStart || it is PlayerEvents.BufferStop ||
            it is PlaybackEvent.SeekStart || it is PlaybackEvent.PlayerSeekedEvent
    }
        .map { it is PlayerEvents.BufferStart || it is PlaybackEvent.SeekStart }
        .startWith(false)
    val paused = Observables.combineLatest(pausedByViewer, stalled) { byViewer, isStalled -> byViewer || isStalled }
    val inBreak = shared.ofType(PlaybackEvent::class.java)
        .map { it.playbackStatus is PlaybackStatus.InAdBreak }
        .startWith(false)
    val ended = shared.filter { it is AdLifecycleEvent.Start || it is PlayerEvents.Stop }
    return heartbeatStep.observableInterval(schedulerProvider.computation())
        .withLatestFrom(Observables.combineLatest(latest, paused, inBreak)) { _, state -> state }
        .filter { (_, isPaused, isInBreak) -> !isPaused && !isInBreak }
        .map { (position, _, _) -> mapper.playbackEvent(PlaybackKind.PROGRESS, position.first, position.second, false) }
        .takeUntil(ended)
}
