/*
 * Runs a playback state machine over module events and turns it into ad-break output events, plus
 * a timed stream of PROGRESS heartbeats. Each input event is folded with scan through transition,
 * which picks a per-mode handler and returns the next mode together with the events that step
 * emits. Those per-step streams are concatenated in order. A replayed stream of the current mode
 * feeds the heartbeat side, which starts at the first progress event, marks each beat by whether
 * the mode is Playing, and stops once the mode becomes Stopped.
 */
package com.veltavo.adtech.eventstream.module.observables

import com.veltavo.adtech.common.Duration
import com.veltavo.adtech.common.OptionalResult
import com.veltavo.adtech.common.SchedulerProvider
import com.veltavo.adtech.common.extensions.pluckSecondWithLatestFrom
import com.veltavo.adtech.common.extensions.observableInterval
import com.veltavo.adtech.common.extensions.toObservable
import com.veltavo.adtech.common.toOptionalResult
import com.veltavo.adtech.core.modules.events.AdLifecycleEvent
import com.veltavo.adtech.core.modules.events.ContentEvent
import com.veltavo.adtech.core.modules.events.ModuleEvent
import com.veltavo.adtech.core.modules.events.PlaybackContext
import com.veltavo.adtech.core.modules.events.PlaybackEvent
import com.veltavo.adtech.core.modules.events.PlaybackStatus
import com.veltavo.adtech.core.modules.events.PlayerEvents
import com.veltavo.adtech.core.modules.events.PositionEvent
import com.veltavo.adtech.core.modules.events.ProgressEvent
import com.veltavo.adtech.eventstream.models.AdEventModel.AdEventType
import com.veltavo.adtech.eventstream.models.PlaybackEventModel.EventType
import com.veltavo.adtech.eventstream.module.EventsModule.OutputEvent as EventsModuleOutputEvent
import com.veltavo.adtech.eventstream.module.helpers.EventMapper
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.rxkotlin.Observables
import kotlin.Pair

/**
 * Seed for scan, which emits it before any input, so the mode stream starts at Initial and the
 * empty stream adds no output.
 */
private val initialState: Pair<PlaybackMode, Observable<out EventsModuleOutputEvent>> =
    PlaybackMode.Initial to Observable.empty<EventsModuleOutputEvent>()

/**
 * The takeUntil predicate emits the Stopped pair before completing, so the STOP or COMPLETE of the
 * final step still goes out and every later input is ignored.
 */
fun buildProgressEvents(
    inputEvents: Observable<ModuleEvent>,
    progressHeartbeatStep: Duration,
    mapper: EventMapper,
    schedulerProvider: SchedulerProvider
): Observable<EventsModuleOutputEvent> {
    // Each input event moves the playback mode on and yields the output events of that step.
    val modesToOutputEvents = inputEvents
        .scan(initialState) { pair, event -> pair.advanceState(event, mapper) }
        .takeUntil { it.isTerminal() }

    // replay(1) lets the heartbeat side, which subscribes only after the first progress event,
    // receive the current mode at once, and refCount shares this mode stream among its
    // subscribers.
    val playbackMode = modesToOutputEvents.map { it.toMode() }.replay(1).refCount()

    val progressEventObservable = adBreakProgressEvents(
        inputEvents,
        playbackMode,
        progressHeartbeatStep,
        mapper,
        schedulerProvider
    )

    // concatMap waits for each step's stream to finish before starting the next, so output keeps
    // the order of the transitions, while heartbeats are merged in with no ordering against them.
    return modesToOutputEvents
        .concatMap { it.toEventStream() }
        .mergeWith(progressEventObservable)
}

/**
 * Only the previous mode is used; the events it emitted have already been passed on and are
 * dropped here.
 */
private fun Pair<PlaybackMode, Observable<out EventsModuleOutputEvent>>.advanceState(
    event: ModuleEvent,
    mapper: EventMapper
): Pair<PlaybackMode, Observable<out EventsModuleOutputEvent>> =
    transition(first, event, mapper)

/**
 * Stopped is reached only through a stop inside an ad break, an ad Complete while Playing, or an
 * event that arrives after Stopped.
 */
private fun Pair<PlaybackMode, Observable<out EventsModuleOutputEvent>>.isTerminal(): Boolean =
    this.first == PlaybackMode.Stopped

private fun Pair<PlaybackMode, Observable<out EventsModuleOutputEvent>>.toMode(): PlaybackMode = this.first
private fun Pair<PlaybackMode, Observable<out EventsModuleOutputEvent>>.toEventStream(): ObservableSource<out EventsModuleOutputEvent> =
    this.second

// Heartbeat PROGRESS events start with the first progress event and end once the mode is stopped.
private fun adBreakProgressEvents(
    inputEvents: Observable<ModuleEvent>,
    adBreakModeObservable: Observable<PlaybackMode>,
    heartbeatStep: Duration,
    mapper: EventMapper,
    schedulerProvider: SchedulerProvider
): Observable<EventsModuleOutputEvent> {
    // The filter and the Present unwrap keep only events that carry a PlaybackContext. take(1)
    // starts the heartbeat once, from the first such event; later ones reach it only through the
    // second subscription inside createProgressStream. Heartbeats end when the mode stream emits
    // Stopped.
    return inputEvents
        .filter { isProgressEligible(it) }
        .map { toProgressPair(it) }
        .ofType(OptionalResult.Present::class.java)
        .map { it.value as Pair<ModuleEvent, PlaybackContext> }.let { adStateObservable ->
            adStateObservable
                .take(1)
                .flatMap { createProgressStream(heartbeatStep, schedulerProvider, adBreakModeObservable, adStateObservable, it) }
                .takeUntil(adBreakModeObservable.ofType(PlaybackMode.Stopped::class.java))
                .map { toProgressEvent(mapper, it) }
        }
}

/**
 * Both types are required because toProgressEvent casts the event to PositionEvent and to
 * ProgressEvent.
 */
private fun isProgressEligible(it: ModuleEvent) =
    it is ProgressEvent && it is PositionEvent

/**
 * ContentEvent is checked first and acts as its own context, so a ContentEvent that is also a
 * PlaybackEvent never uses its playbackStatus. A PlaybackEvent counts only when its status is a
 * PlaybackContext; anything else becomes absent.
 */
private fun toProgressPair(it: ModuleEvent): OptionalResult<Pair<ModuleEvent, PlaybackContext>> {
    return when (it) {
        is ContentEvent ->
            it to it
        is PlaybackEvent ->
            if (it.playbackStatus is PlaybackContext) {
                it to (it.playbackStatus as PlaybackContext)
            } else {
                null
            }
        else -> null
    }.toOptionalResult()
}

/**
 * Ticks every heartbeatStep on the computation scheduler, with an extra tick of 0 first so a beat
 * can go out at once. Each tick is replaced by the latest value of the combined mode and progress
 * stream. startWith(it) puts back the event that take(1) already consumed, so combineLatest has a
 * value before the next progress event. With a 5 second step, ticks come at 0, 5 and 10 seconds,
 * and each one reports the most recent progress position.
 */
private fun createProgressStream(
    heartbeatStep: Duration,
    schedulerProvider: SchedulerProvider,
    adBreakModeObservable: Observable<PlaybackMode>,
    adStateObservable: Observable<Pair<ModuleEvent, PlaybackContext>>,
    it: Pair<ModuleEvent, PlaybackContext>
): ObservableSource<Pair<PlaybackMode, Pair<ModuleEvent, PlaybackContext>>> {
    return heartbeatStep.observableInterval(schedulerProvider.computation())
        .startWith(0L)
        .pluckSecondWithLatestFrom(Observables.combineLatest(adBreakModeObservable, adStateObservable.startWith(it)))
}

/**
 * The last flag is true whenever the mode is not Playing, so heartbeats during Paused, Buffering
 * or a still-Initial mode are marked.
 */
private fun toProgressEvent(
    mapper: EventMapper,
    it: Pair<PlaybackMode, Pair<ModuleEvent, PlaybackContext>>
): EventsModuleOutputEvent {
    val adMode = it.first
    val (progressEvent, adBreak) = it.second
    return mapper.toOutputEvent(
        EventType.PROGRESS,
        progressEvent as PositionEvent,
        (progressEvent as ProgressEvent).position,
        adBreak,
        adMode !is PlaybackMode.Playing
    )
}

// A stop during an ad break ends the state machine from any mode.
private fun transition(
    mode: PlaybackMode,
    event: ModuleEvent,
    mapper: EventMapper
): Pair<PlaybackMode, Observable<out EventsModuleOutputEvent>> {

    // This check runs before the per-mode dispatch, so a stop inside an ad break ends the machine
    // even from Initial, Paused or Buffering. A Stop outside an ad break falls through to the mode
    // handlers, and each of them ignores it. The flag is true unless the mode was Playing.
    if (event is PlayerEvents.Stop) {
        if (event.playbackStatus is PlaybackStatus.InAdBreak) {
            return PlaybackMode.Stopped to
                mapper.toOutputEvent(
                    EventType.STOP,
                    event,
                    event.position,
                    (event.playbackStatus as PlaybackContext),
                    (mode !is PlaybackMode.Playing)
                ).toObservable()
        }
    }

    // The when has no else branch, so every PlaybackMode must be listed here; Stopped stays
    // Stopped with no output.
    return when (mode) {
        is PlaybackMode.Initial -> initialTransition(event, mapper)
        is PlaybackMode.Playing -> playingTransition(event, mapper)
        is PlaybackMode.Paused -> pauseTransition(event, mapper)
        is PlaybackMode.Buffering -> bufferTransition(event, mapper)
        is PlaybackMode.Stopped -> PlaybackMode.Stopped to Observable.empty()
    }
}

private fun bufferTransition(
    event: ModuleEvent,
    mapper: EventMapper
): Pair<PlaybackMode, Observable<out EventsModuleOutputEvent>> {
    // Only a BufferStop inside an ad break leaves buffering, and it goes to Paused. Buffering also
    // emitted PAUSE_START, so the next Resume closes it with PAUSE_STOP.
    return if (event is PlayerEvents.BufferStop) {
        val context = event.playbackStatus
        if (context is PlaybackStatus.InAdBreak) {
            PlaybackMode.Paused to mapper.toOutputEvent(
                EventType.BUFFER_STOP,
                event,
                event.position,
                (context as PlaybackContext),
                true
            ).toObservable()
        } else {
            // A BufferStop outside an ad break changes nothing, and neither does any other event
            // below, including Resume, Pause or another BufferStart.
            PlaybackMode.Buffering to Observable.empty()
        }
    } else {
        PlaybackMode.Buffering to Observable.empty()
    }
}

/**
 * Only a Resume inside an ad break leaves Paused. It returns to Playing and emits PAUSE_STOP
 * before RESUME, both with the flag false.
 */
private fun pauseTransition(
    event: ModuleEvent,
    mapper: EventMapper
): Pair<PlaybackMode, Observable<out EventsModuleOutputEvent>> {
    return if (event is PlayerEvents.Resume) {
        val context = event.playbackStatus
        if (context is PlaybackStatus.InAdBreak) {
            PlaybackMode.Playing to Observable.just(
                mapper.toOutputEvent(
                    EventType.PAUSE_STOP,
                    event,
                    event.position,
                    (context as PlaybackContext),
                    false
                ),
                mapper.toOutputEvent(
                    EventType.RESUME,
                    event,
                    event.position,
                    (context as PlaybackContext),
                    false
                )
            )
        } else {
            PlaybackMode.Paused to Observable.empty()
        }
    } else {
        PlaybackMode.Paused to Observable.empty()
    }
}

/**
 * Leaves Initial on an ad lifecycle Start, on a Resume inside an ad break, or on any other player
 * playback event inside an ad break that comes after the break's start. Every other event keeps
 * Initial with no output. Both the Resume path and the late-join path emit the playback event
 * followed by START.
 */
private fun initialTransition(
    event: ModuleEvent,
    mapper: EventMapper
): Pair<PlaybackMode, Observable<out EventsModuleOutputEvent>> {
    return when {
        event is AdLifecycleEvent.Start ->
            PlaybackMode.Playing to
                mapper.toAdEvent(AdEventType.START, event).toObservable()
        event is PlayerEvents.Resume -> {
            val context = event.playbackStatus
            if (context is PlaybackStatus.InAdBreak) {
                PlaybackMode.Playing to
                    Observable.just(
                        mapper.toPlaybackEvent(event, (context as PlaybackContext)),
                        mapper.toOutputEvent(
                            EventType.START,
                            event,
                            event.position,
                            (context as PlaybackContext)
                        )
                    )
            } else {
                PlaybackMode.Initial to Observable.empty()
            }
        }
        event is PlayerEvents && event is PlaybackEvent -> {
            val playbackContext = event.playbackStatus
            if (playbackContext is PlaybackStatus.InAdBreak) {
                // Joined after the ad break start: start it now, then handle the event as in playing mode.
                if (playbackContext.adBreak.timeOffset < event.position.streamPosition) {
                    // Running the playing handler on the same event means that a first event such
                    // as a Pause yields the playback event, START and then PAUSE_START, and ends
                    // in Paused. With timeOffset 600 and streamPosition 605 this path runs; at
                    // exactly 600 the machine stays Initial.
                    val (nextMode, nextEvents) = playingTransition(event, mapper)
                    nextMode to
                        Observable.just(
                            mapper.toPlaybackEvent(event, (playbackContext as PlaybackContext)),
                            mapper.toOutputEvent(
                                EventType.START,
                                event,
                                event.position,
                                (playbackContext as PlaybackContext)
                            )
                        )
                            .concatWith(nextEvents)
                } else {
                    PlaybackMode.Initial to Observable.empty()
                }
            } else {
                PlaybackMode.Initial to Observable.empty()
            }
        }
        else -> PlaybackMode.Initial to Observable.empty()
    }
}

/**
 * Player events count only inside an ad break. Pause goes to Paused and BufferStart goes to
 * Buffering, and each emits a PAUSE_START. Any other player event, or one outside an ad break,
 * keeps Playing with no output. Player events are matched first, so a player event that is also a
 * content event never reaches the content branches.
 */
private fun playingTransition(
    event: ModuleEvent,
    mapper: EventMapper
): Pair<PlaybackMode, Observable<out EventsModuleOutputEvent>> {
    return when {
        event is PlayerEvents ->
            ((event as? PlaybackEvent)?.playbackStatus as? PlaybackStatus.InAdBreak)?.let { context ->
                when (event as PlayerEvents) {
                    is PlayerEvents.Pause -> {
                        PlaybackMode.Paused to mapper.toOutputEvent(
                            EventType.PAUSE_START,
                            event,
                            event.position,
                            context as PlaybackContext,
                            true
                        ).toObservable()
                    }
                    is PlayerEvents.BufferStart -> {
                        PlaybackMode.Buffering to
                            Observable.just(
                                mapper.toOutputEvent(
                                    EventType.BUFFER_START,
                                    event,
                                    event.position,
                                    (context as PlaybackContext),
                                    false
                                ),
                                mapper.toOutputEvent(
                                    EventType.PAUSE_START,
                                    event,
                                    event.position,
                                    (context as PlaybackContext),
                                    true
                                )
                            )
                    }
                    else -> PlaybackMode.Playing to Observable.empty()
                }
            } ?: PlaybackMode.Playing to Observable.empty()
        // Completing the ad also reaches Stopped, which ends the scan and the heartbeats.
        event is AdLifecycleEvent.Complete ->
            PlaybackMode.Stopped to
                mapper.toAdEvent(AdEventType.COMPLETE, event).toObservable()
        event is ContentEvent.Start ->
            PlaybackMode.Playing to
                mapper.toContentEvent(EventType.START, event).toObservable()
        event is ContentEvent.Complete ->
            PlaybackMode.Playing to
                mapper.toContentEvent(EventType.COMPLETE, event).toObservable()
        else -> PlaybackMode.Playing to Observable.empty()
    }
}
