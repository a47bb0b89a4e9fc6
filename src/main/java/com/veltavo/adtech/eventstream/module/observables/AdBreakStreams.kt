/*
 * Turns player and ad lifecycle events into events-module output for ad breaks and content: start,
 * resume, pause, seek, complete, skip and periodic progress. adBreakEvents folds each input into
 * an AdBreakState with scan: nextState first updates the flags and timeline that any event can
 * change, then the first matching branch picks a handler that returns the new state and an
 * optional Observable of output. Only non-null outputs pass on, and switchMap drops the running
 * output stream whenever a new one arrives. As a result at most one progress stream runs at a
 * time, each fed by the input events starting with the event that began it.
 */
package com.veltavo.adtech.eventstream.module.observables

import com.veltavo.adtech.common.Duration
import com.veltavo.adtech.common.MediaPosition
import com.veltavo.adtech.common.OptionalResult
import com.veltavo.adtech.common.SchedulerProvider
import com.veltavo.adtech.common.TimeSpan
import com.veltavo.adtech.common.extensions.toObservable
import com.veltavo.adtech.common.offsetOf
import com.veltavo.adtech.common.toOptionalResult
import com.veltavo.adtech.core.models.ads.AdBreak
import com.veltavo.adtech.core.models.toContentPosition
import com.veltavo.adtech.core.modules.events.AdLifecycleEvent
import com.veltavo.adtech.core.modules.events.ContentEvent
import com.veltavo.adtech.core.modules.events.ModuleEvent
import com.veltavo.adtech.core.modules.events.PlaybackEvent
import com.veltavo.adtech.core.modules.events.PlaybackStatus
import com.veltavo.adtech.core.modules.events.PlaybackStatusEvent
import com.veltavo.adtech.core.modules.events.TimelineUpdateEvent
import com.veltavo.adtech.eventstream.models.AdBreakSchema.AdBreakEventType
import com.veltavo.adtech.eventstream.models.ContentSchema.EventKind
import com.veltavo.adtech.eventstream.models.PlaybackSchema.PlaybackKind
import com.veltavo.adtech.eventstream.module.EventsModule.OutputEvent as EventsModuleOutputEvent
import com.veltavo.adtech.eventstream.module.helpers.EventStreamMapper
import io.reactivex.Observable

/**
 * Closes the break being left: an ad break gives an ad break COMPLETE event and a content segment
 * gives a content SKIP event, both built from the event that moved playback on.
 */
fun mapAdBreakResult(event: PlaybackEvent, mapper: EventStreamMapper, state: BreakState) = when (state) {
    is BreakState.InAdBreak -> mapper.adBreakEvent(AdBreakEventType.COMPLETE, event, state)
    is BreakState.InContent -> mapper.skipEvent(EventKind.SKIP, event, event.timeline, state)
}

fun adBreakEvents(
    inputEvents: Observable<ModuleEvent>,
    adBreaks: List<AdBreak>,
    mapper: EventStreamMapper,
    schedulerProvider: SchedulerProvider = SchedulerProvider.default()
): Observable<EventsModuleOutputEvent> {
    // The scan seed carries a null output, so the filter below drops it. Branches are checked in
    // order and only the first match runs, so a PlaybackUpdate while previous.isPlaying always
    // goes to handlePlaybackUpdate and never reaches the isStarted check.
    return inputEvents
        .scan(initialState(adBreaks)) { (previous, _), event ->
            nextState(previous, event).let { currentState ->
                when {
                    event is ContentEvent.Start ->
                        onContentStart(currentState, event, inputEvents, mapper, schedulerProvider)
                    event is AdLifecycleEvent.Start ->
                        onAdBreakStart(currentState, event, inputEvents, mapper, schedulerProvider)
                    // State is kept as is, and this one-item stream replaces whatever progress
                    // stream was running.
                    event is PlaybackEvent.PlaybackComplete -> Pair<AdBreakState, Observable<out EventsModuleOutputEvent>?>(
                        currentState,
                        mapper.playbackEvent(PlaybackKind.COMPLETE, event, event.timeline, false).toObservable()
                    )
                    // Setting isPlaying routes the next PlaybackUpdate to handlePlaybackUpdate,
                    // which clears the flag again.
                    event is PlaybackEvent.StreamComplete -> Pair<AdBreakState, Observable<out EventsModuleOutputEvent>?>(
                        currentState.copy(isPlaying = true),
                        mapper.playbackEvent(PlaybackKind.STREAM_COMPLETE, event, event.timeline, false).toObservable()
                    )
                    !previous.isPlaying && event is PlaybackEvent.SeekStart ->
                        onSeekStarted(currentState, event, mapper)
                    previous.isPlaying && event is PlaybackEvent.PlaybackUpdate ->
                        handlePlaybackUpdate(previous, currentState, event, inputEvents, mapper, schedulerProvider)
                    // previous holds the flags from before nextState ran. SEEK_STOP leaves
                    // isSeeking set; only handlePlaybackUpdate clears it.
                    previous.isSeeking && event is PlaybackEvent.PlayerSeekedEvent ->
                        Pair<AdBreakState, Observable<out EventsModuleOutputEvent>?>(
                            currentState,
                            mapper.playbackEvent(PlaybackKind.SEEK_STOP, event, event.timeline, true).toObservable()
                        )
                    // nextState sets isStarted on any PlaybackUpdate, so only the first
                    // PlaybackUpdate can match here. It must also be past position zero; a first
                    // update at zero means this branch never fires.
                    previous.isStarted.not() && event is PlaybackEvent.PlaybackUpdate &&
                        event.timeline.streamPosition > MediaPosition(0L) ->
                        onStreamPositionPassed(currentState, event, inputEvents, mapper, schedulerProvider)
                    // A status change on any status-bearing playback event needs a current break,
                    // a position past that break's position, and a status that maps to a different
                    // break state. Example: current ad break at 300, player at 320, status now
                    // content, so onAdBreakEvent runs.
                    !previous.isPlaying && event is PlaybackEvent && event is PlaybackStatusEvent &&
                        previous.currentBreak != null &&
                        event.timeline.streamPosition > previous.currentBreak!!.position &&
                        event.playbackStatus.toBreakState() != previous.currentBreak ->
                        onAdBreakEvent(currentState, event, inputEvents, mapper, schedulerProvider)
                    else -> Pair(currentState, null)
                }
            }
        }
        .filter { it.second != null }
        .switchMap { it.second!! }
}

/**
 * Gives the content break to switch to on a PlaybackUpdate, or null for no change; ad break
 * statuses always give null. While seeking the status is taken without checks. Otherwise a break
 * is returned only once the position is past the range start and the id differs from the current
 * content break. Example: range start 100 and position 150 give null for the same id and a new
 * InContent for a different id.
 */
private fun AdBreakState.adBreakUpdateFor(playerEvent: PlaybackEvent.PlaybackUpdate) =
    when (val status = playerEvent.playbackStatus) {
        is PlaybackStatus.InContent ->
            when {
                isSeeking -> status.toBreakState()
                currentBreak is BreakState.InContent && currentBreak.id == status.id &&
                    status.range.start < playerEvent.timeline.streamPosition -> null
                status.range.start < playerEvent.timeline.streamPosition -> status.toBreakState()
                else -> null
            }
        else -> null
    }

/**
 * A repeated Start for the ad break already current is ignored. Otherwise the ad break becomes
 * current and a progress stream with a Duration of 3000 replaces the running one. That stream is
 * seeded with this event so it sees the event first.
 */
private fun onAdBreakStart(
    state: AdBreakState,
    event: AdLifecycleEvent.Start,
    inputEvents: Observable<ModuleEvent>,
    mapper: EventStreamMapper,
    schedulerProvider: SchedulerProvider
): Pair<AdBreakState, Observable<out EventsModuleOutputEvent>?> {
    return when {
        state.currentBreak is BreakState.InAdBreak && state.currentBreak.id == event.id -> Pair(state, null)
        else ->
            Pair(
                state.copy(currentBreak = BreakState.InAdBreak(event.id, event.adBreak)),
                buildProgressEvents(
                    inputEvents.startWith(event),
                    Duration(3000L),
                    mapper,
                    schedulerProvider
                )
            )
    }
}

/**
 * A repeated Start for the current content id is ignored. Otherwise the event is RESUME if content
 * has already played in this session and START if not, followed by content progress with a
 * Duration of 10000. isInContent is set so that later content starts resume.
 */
private fun onContentStart(
    state: AdBreakState,
    event: ContentEvent.Start,
    inputEvents: Observable<ModuleEvent>,
    mapper: EventStreamMapper,
    schedulerProvider: SchedulerProvider
): Pair<AdBreakState, Observable<out EventsModuleOutputEvent>?> {
    return when {
        state.currentBreak is BreakState.InContent && state.currentBreak.id == event.id -> Pair(state, null)
        else -> {
            val playback = mapper.playbackEvent(
                if (state.isInContent) PlaybackKind.RESUME else PlaybackKind.START,
                event,
                event.timeline,
                false
            )
            Pair(
                state.copy(isInContent = true, currentBreak = BreakState.InContent(event.id, event.range)),
                playback.toObservable().concatWith(
                    buildContentProgressEvents(
                        inputEvents.startWith(event),
                        Duration(10000L),
                        mapper,
                        schedulerProvider
                    )
                )
            )
        }
    }
}

/**
 * Picks up playback already underway at the first PlaybackUpdate. Content whose range began before
 * the current position gets START plus content progress. An ad break whose time offset is behind
 * the position gets ad progress, here with a Duration of 10000. Any other case changes nothing.
 */
private fun onStreamPositionPassed(
    state: AdBreakState,
    event: PlaybackEvent.PlaybackUpdate,
    inputEvents: Observable<ModuleEvent>,
    mapper: EventStreamMapper,
    schedulerProvider: SchedulerProvider
): Pair<AdBreakState, Observable<out EventsModuleOutputEvent>?> {
    return when (val playbackStatus = event.playbackStatus) {
        is PlaybackStatus.InContent ->
            if (playbackStatus.range.start < event.timeline.streamPosition) {
                Pair(
                    state.copy(isInContent = true, currentBreak = playbackStatus.toBreakState()),
                    mapper.playbackEvent(PlaybackKind.START, event, event.timeline, false).toObservable().concatWith(
                        buildContentProgressEvents(
                            inputEvents.startWith(event),
                            Duration(10000L),
                            mapper,
                            schedulerProvider
                        )
                    )
                )
            } else {
                Pair(state, null)
            }
        is PlaybackStatus.InAdBreak ->
            if (playbackStatus.adBreak.timeOffset < event.timeline.streamPosition) {
                Pair(
                    state.copy(currentBreak = playbackStatus.toBreakState()),
                    buildProgressEvents(
                        inputEvents.startWith(event),
                        Duration(10000L),
                        mapper,
                        schedulerProvider
                    )
                )
            } else {
                Pair(state, null)
            }
        else -> Pair(state, null)
    }
}

/**
 * previousState has the flags from before this PlaybackUpdate and nextState those after nextState
 * ran, so previousState.isPaused tells whether playback was paused before the update.
 */
private fun handlePlaybackUpdate(
    previousState: AdBreakState,
    nextState: AdBreakState,
    event: PlaybackEvent.PlaybackUpdate,
    inputEvents: Observable<ModuleEvent>,
    mapper: EventStreamMapper,
    schedulerProvider: SchedulerProvider
): Pair<AdBreakState, Observable<out EventsModuleOutputEvent>?> {
    val adBreakUpdate = nextState.adBreakUpdateFor(event)
    var events: Observable<out EventsModuleOutputEvent>? = null
    if (adBreakUpdate != null) {
        // nextState clears isPaused on every PlaybackUpdate, so this PAUSE_STOP always carries
        // false.
        val pause: Observable<EventsModuleOutputEvent> = if (nextState.isInContent && previousState.isPaused) {
            mapper.playbackEvent(PlaybackKind.PAUSE_STOP, event, event.timeline, nextState.isPaused).toObservable()
        } else {
            Observable.empty()
        }
        // concat keeps the order: pause stop, then resume or start, then the open-ended progress
        // stream.
        events = Observable.concat(
            pause,
            mapper.playbackEvent(
                if (nextState.isInContent) PlaybackKind.RESUME else PlaybackKind.START,
                event,
                event.timeline,
                false
            ).toObservable(),
            buildContentProgressEvents(
                inputEvents.startWith(event),
                Duration(10000L),
                mapper,
                schedulerProvider
            )
        )
    } else if (nextState.isInContent && previousState.isPaused) {
        // With no break change, an ended pause is still reported. In an ad break, the timeline
        // saved from the last PositionUpdate is used for a PAUSE_STOP and RESUME pair. In content
        // before its range start, a lone PAUSE_STOP is sent. Otherwise events stays null and the
        // running stream continues.
        val playbackStatus = event.playbackStatus
        when {
            playbackStatus is PlaybackStatus.InAdBreak && nextState.timeline != null ->
                events = Observable.just(
                    mapper.playbackEvent(PlaybackKind.PAUSE_STOP, event, nextState.timeline!!, false),
                    mapper.playbackEvent(PlaybackKind.RESUME, event, nextState.timeline!!, false)
                )
            playbackStatus is PlaybackStatus.InContent &&
                playbackStatus.range.start >= event.timeline.streamPosition && previousState.isPaused ->
                events = mapper.playbackEvent(PlaybackKind.PAUSE_STOP, event, event.timeline, nextState.isPaused)
                    .toObservable()
        }
    }
    // isPlaying, isSeeking and the saved timeline are always cleared here, so later updates fall
    // through to the other branches of adBreakEvents.
    return Pair(
        nextState.copy(
            isInContent = adBreakUpdate != null || nextState.isInContent,
            currentBreak = adBreakUpdate ?: nextState.currentBreak,
            isPlaying = false,
            isSeeking = false,
            timeline = null
        ),
        events
    )
}

/**
 * The first SeekStart sends SEEK_START and PAUSE_START. Further SeekStarts while still seeking
 * only keep isSeeking set and emit nothing.
 */
private fun onSeekStarted(
    state: AdBreakState,
    event: PlaybackEvent.SeekStart,
    mapper: EventStreamMapper
): Pair<AdBreakState, Observable<out EventsModuleOutputEvent>?> =
    if (!state.isSeeking) {
        Pair(
            state.copy(isSeeking = true),
            Observable.just(
                mapper.playbackEvent(PlaybackKind.SEEK_START, event, event.timeline, true),
                mapper.playbackEvent(PlaybackKind.PAUSE_START, event, event.timeline, true)
            )
        )
    } else {
        Pair(state.copy(isSeeking = true), null)
    }

/**
 * Statuses that are neither content nor ad break change nothing.
 */
private fun <T> onAdBreakEvent(
    state: AdBreakState,
    event: T,
    inputEvents: Observable<ModuleEvent>,
    mapper: EventStreamMapper,
    schedulerProvider: SchedulerProvider
): Pair<AdBreakState, Observable<out EventsModuleOutputEvent>?>
        where T : PlaybackEvent, T : PlaybackStatusEvent =
    when (event.playbackStatus) {
        is PlaybackStatus.InContent -> onContentEvent(state, event, inputEvents, mapper, schedulerProvider)
        is PlaybackStatus.InAdBreak -> onAdBreakPosition(state, event, inputEvents, mapper, schedulerProvider)
        else -> Pair(state, null)
    }

/**
 * Enters a new ad break once its time offset is behind the stream position: the break being left
 * is closed through mapAdBreakResult, and ad progress with a Duration of 3000 follows. The
 * OptionalResult chain turns a null result into an empty stream instead of a null item.
 */
private fun <T> onAdBreakPosition(
    state: AdBreakState,
    event: T,
    inputEvents: Observable<ModuleEvent>,
    mapper: EventStreamMapper,
    schedulerProvider: SchedulerProvider
): Pair<AdBreakState, Observable<out EventsModuleOutputEvent>?>
        where T : PlaybackEvent, T : PlaybackStatusEvent =
    when (val eventStatus = event.playbackStatus) {
        is PlaybackStatus.InAdBreak -> {
            if (eventStatus.adBreak.timeOffset < event.timeline.streamPosition) {
                val adBreakProgress = buildProgressEvents(
                    inputEvents.startWith(event),
                    Duration(3000L),
                    mapper,
                    schedulerProvider
                )
                // Emits the result for the previous break only when there was one
                val progressEvents = state.currentBreak?.let { mapAdBreakResult(event, mapper, it) }
                    .toOptionalResult()
                    .toObservable()
                    .ofType(OptionalResult.Present::class.java)
                    .map { it.value as EventsModuleOutputEvent }
                    .concatWith(adBreakProgress)
                Pair(state.copy(currentBreak = eventStatus.toBreakState()), progressEvents)
            } else {
                Pair(state, null)
            }
        }
        else -> Pair(state, null)
    }

/**
 * Enters a new content segment once its range start is behind the stream position. The closing
 * event for the previous break, when there is one, goes first, then RESUME or START, then content
 * progress. isInContent is left unchanged, so the choice between START and RESUME depends on
 * earlier content starts.
 */
private fun <T> onContentEvent(
    state: AdBreakState,
    event: T,
    inputEvents: Observable<ModuleEvent>,
    mapper: EventStreamMapper,
    schedulerProvider: SchedulerProvider
): Pair<AdBreakState, Observable<out EventsModuleOutputEvent>?>
        where T : PlaybackEvent, T : PlaybackStatusEvent =
    when (val eventStatus = event.playbackStatus) {
        is PlaybackStatus.InContent -> {
            if (eventStatus.range.start < event.timeline.streamPosition) {
                val progressEvents = Observable.fromIterable(
                    listOfNotNull(
                        state.currentBreak?.let { mapAdBreakResult(event, mapper, it) },
                        mapper.playbackEvent(
                            if (state.isInContent) PlaybackKind.RESUME else PlaybackKind.START,
                            event,
                            event.timeline,
                            false
                        )
                    )
                ).concatWith(
                    buildContentProgressEvents(
                        inputEvents.startWith(event),
                        Duration(10000L),
                        mapper,
                        schedulerProvider
                    )
                )
                Pair(state.copy(currentBreak = eventStatus.toBreakState()), progressEvents)
            } else {
                Pair(state, null)
            }
        }
        else -> Pair(state, null)
    }

private fun initialState(adBreaks: List<AdBreak>): Pair<AdBreakState, Observable<out EventsModuleOutputEvent>?> =
    Pair(AdBreakState(adBreaks), null)

/**
 * Runs before any branch in adBreakEvents. isStarted stays true after the first PlaybackUpdate.
 * isAwaitingStart is cleared by ContentLoaded or StreamComplete and set by PlaybackUpdate.
 */
private fun nextState(state: AdBreakState, event: ModuleEvent): AdBreakState {
    val isStarted = event is PlaybackEvent.PlaybackUpdate || state.isStarted
    val isAwaitingStart =
        if (event is PlaybackEvent.ContentLoaded || event is PlaybackEvent.StreamComplete) {
            false
        } else if (event is PlaybackEvent.PlaybackUpdate) {
            true
        } else {
            state.isAwaitingStart
        }
    // PlayerSeeked and Playing set isPaused to the opposite of the prior isAwaitingStart. So
    // ContentLoaded then Playing leaves it true, while a PlaybackUpdate then Playing gives false.
    val isPaused =
        if (event is PlaybackEvent.ContentLoaded || event is PlaybackEvent.SeekStart || event is PlaybackEvent.Ready) {
            true
        } else if (event is PlaybackEvent.PlayerSeekedEvent || event is PlaybackEvent.Playing) {
            state.isAwaitingStart.not()
        } else if (event is PlaybackEvent.PlaybackUpdate) {
            false
        } else {
            state.isPaused
        }

    // A PositionUpdate stores a timeline built around its own position; any other event keeps the
    // stored one until handlePlaybackUpdate clears it.
    val positionUpdate =
        if (event is PlaybackEvent.PositionUpdate) {
            object : TimelineUpdateEvent {
                /**
                 * Computed on each call: the position is offset from the event timeline's pair of
                 * timeline time and stream position.
                 */
                override fun timelineTime() =
                    event.position.offsetOf(
                        TimeSpan(
                            timelineTime = event.timeline.timelineTime(),
                            streamPosition = event.timeline.streamPosition
                        )
                    )
                /**
                 * Content position is measured from the state's contentStart; both durations are
                 * copied from the event's timeline.
                 */
                override val contentPosition = event.position.toContentPosition(state.contentStart)
                override val streamPosition = event.position
                override val streamDuration = event.timeline.streamDuration
                override val contentDuration = event.timeline.contentDuration
            }
        } else {
            state.timeline
        }
    return state.copy(
        isStarted = isStarted,
        isAwaitingStart = isAwaitingStart,
        isPaused = isPaused,
        timeline = positionUpdate
    )
}

/**
 * Any status other than ad break or content maps to null.
 */
private fun PlaybackStatus.toBreakState() =
    when (this) {
        is PlaybackStatus.InAdBreak -> BreakState.InAdBreak(id, adBreak)
        is PlaybackStatus.InContent -> BreakState.InContent(id, range)
        else -> null
    }
