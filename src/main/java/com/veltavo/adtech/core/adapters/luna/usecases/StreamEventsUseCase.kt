/*
 * Each value on streamRequests restarts the work through switchMap, which discards whatever the
 * previous request was producing. For each request, four sources race under amb: stream events
 * from the first registered stream and metadata pair, player errors before start, a cast
 * connection, and a lifecycle exit. The first source to emit wins, and the others are
 * unsubscribed. Output ends after the first ExitEvent, which is itself forwarded because takeUntil
 * with a predicate emits the matching item.
 */
package com.veltavo.adtech.core.adapters.luna.usecases

import com.veltavo.adtech.common.MediaPosition
import com.veltavo.adtech.common.PdtUtils
import com.veltavo.adtech.core.coordinator.events.AdapterEvent
import com.veltavo.adtech.core.coordinator.events.CoordinatorEvent
import com.veltavo.adtech.core.models.StreamType as StreamType2
import com.veltavo.videoplayer.common.core.PlayerState
import com.veltavo.videoplayer.common.plugin.RegisteredStream
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables

/**
 * Observes registered stream and player state changed events to publish a series of coordinator
 * events.
 */
internal class StreamEventsUseCase(
    private val streamRequests: Observable<Boolean>,
    private val mediaLoadedMetadata: Observable<AdapterEvent.LoadedPlaybackMetadata>,
    private val registered: Observable<RegisteredStream>,
    private val lifecycleExits: Observable<*>,
    private val playerEvents: Observable<PlayerState>,
    private val castConnectedEvents: Observable<Boolean>,
    private val buildEventsPerStreamObservable:
        (RegisteredStream, StreamType2) -> Observable<CoordinatorEvent>,
    private val detectPlayerErrorBeforeStartUseCase: DetectPlayerErrorBeforeStartUseCase
) {

    /**
     * The Boolean value is ignored, so any emission, true or false, starts a fresh request.
     */
    fun streamEvents(): Observable<CoordinatorEvent> = streamRequests
        .switchMap { switchStreamRequest() }

    private fun switchStreamRequest(): Observable<CoordinatorEvent> {
        // take(1) means only the first combined pair is used, and later registrations in the same
        // request build nothing new.
        val streamingEvents = Observables.combineLatest(registered, mediaLoadedMetadata)
            .take(1)
            .flatMap { buildStreamEvents(it.first, it.second) }

        val playerStateErrorEvent = detectPlayerErrorBeforeStartUseCase.execute(playerEvents)

        // exitEvents is subscribed both directly in the race and inside chromeCastEvents, and
        // share gives both subscribers a single lifecycle exit.
        val exitEvents = lifecycleExits.take(1)
            .map { createExitEvent() }
            .cast(CoordinatorEvent::class.java)
            .share() // in order to share to avoid notifying exit events twice

        // The cast source emits a ContentStartEvent on the first true value and then forwards the
        // exit, so a later lifecycle exit still ends the output if this source wins.
        val chromeCastEvents = castConnectedEvents.filter { isCastConnected(it) }
            .take(1)
            .map { castConnectedEvent() }
            .cast(CoordinatorEvent::class.java)
            .mergeWith(exitEvents)

        // Pick first playback, player error or exit
        return Observable.amb(listOf(
            streamingEvents,
            playerStateErrorEvent,
            chromeCastEvents,
            exitEvents))
            .takeUntil { isExit(it) }
    }

    private fun buildStreamEvents(
        stream: RegisteredStream,
        mediaLoadedMetadata: AdapterEvent.LoadedPlaybackMetadata
    ): Observable<CoordinatorEvent> =
        buildEventsPerStreamObservable(stream, mediaLoadedMetadata.streamType)

    /**
     * Exit and cast start events use a zero position and zero PDT, since no playhead is read here.
     */
    private fun createExitEvent() = CoordinatorEvent.ExitEvent(MediaPosition(0L), PdtUtils(0L))

    private fun isCastConnected(isCastConnected: Boolean) = isCastConnected

    private fun castConnectedEvent() = CoordinatorEvent.ContentStartEvent(MediaPosition(0L), PdtUtils(0L))

    private fun isExit(coordinatorEvent: CoordinatorEvent) = coordinatorEvent is CoordinatorEvent.ExitEvent

    /**
     * Given the player states, returns events that race against playback start, such as an error
     * reported before streaming begins.
     */
    interface DetectPlayerErrorBeforeStartUseCase {
        fun execute(playerEvents: Observable<PlayerState>): Observable<CoordinatorEvent>
    }
}
