/*
 * Rewrites the position and time of player events around seeks. A running seek state is folded
 * from the events, and each event is paired with the state as it stood before that event. When
 * that state says seeking, or the position lies behind the last seek destination, the position
 * becomes that destination and the time is recalculated. Events pass through one to one and in
 * order, and only their position-time pair may change.
 */
package com.veltavo.adtech.core.adapters.luna.usecases

import com.veltavo.adtech.common.MediaPosition
import com.veltavo.adtech.common.PdtUtils
import com.veltavo.adtech.common.SeekPositionCalculator
import com.veltavo.adtech.common.SeekRequest
import com.veltavo.adtech.core.adapters.luna.usecases.TimeMappedPlayerEvents.PlayerEvent
import com.veltavo.adtech.core.adapters.luna.usecases.TimeMappedPlayerEvents.PlayerEventTransformer
import com.veltavo.videoplayer.common.core.PlayerState
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables

/**
 * Seek time rewiring tracker.
 */
class SeekStateTransformer : PlayerEventTransformer {

    override fun Observable<Pair<PlayerEvent, Pair<MediaPosition, PdtUtils>>>.transform():
        Observable<Pair<PlayerEvent, Pair<MediaPosition, PdtUtils>>> {
        // publish shares one upstream subscription between the scan branch and the zip, so both
        // see each event once and the zip stays aligned.
        return publish { shared -> seekStateStream(this@SeekStateTransformer, shared) }
    }

    /**
     * The destination itself becomes the reported position, paired with the time
     * SeekPositionCalculator derives from it and the incoming request.
     */
    private fun resolveSeekPosition(
        seekDestination: MediaPosition,
        seekRequest: SeekRequest
    ) = seekDestination to SeekPositionCalculator.calculate(seekDestination, seekRequest)

    /**
     * The default state, not seeking with destination MediaPosition(0), is what the first event is
     * checked against.
     */
    data class SeekState(
        val isSeeking: Boolean = false,
        val lastSeekDestination: MediaPosition = MediaPosition(0)
    )

    companion object {
        /**
         * Tracks seek state and stores last known seek destination when in the middle of a seek operation.
         */
        private fun seekStateStream(
            rewiringStateMachine: SeekStateTransformer,
            shared: Observable<Pair<PlayerEvent, Pair<MediaPosition, PdtUtils>>>
        ): Observable<Pair<PlayerEvent, Pair<MediaPosition, PdtUtils>>> {
            // scan keeps the states before and after each event. Taking the first one and skipping
            // the seed pairs event n with the state built from events 1 to n-1. For example, a
            // SeekStart at 50 is itself judged by the default state, and only the next event sees
            // seeking with destination 50.
            val previousSeekStateRx = shared
                .scan(SeekState() to SeekState(), SeekStateTransformer.Companion::reduceSeekState)
                .map(SeekStateTransformer.Companion::extractSeekState)
                .skip(1)
            // zip pairs the nth event with the nth state. Both come from the same published
            // source, so the counts match.
            return Observables.zip(shared, previousSeekStateRx)
                .map { (playerEventPosition, previousSeekState) ->
                    SeekStateTransformer.Companion.combineSeekEvent(
                        rewiringStateMachine,
                        playerEventPosition to previousSeekState
                    )
                }
        }

        private fun reduceSeekState(
            pair: Pair<SeekState, SeekState>,
            nextEventPair: Pair<PlayerEvent, Pair<MediaPosition, PdtUtils>>
        ): Pair<SeekState, SeekState> {
            val previousSeekState = pair.second
            val (playerEvent, _) = nextEventPair
            // Only SeekStart and SeekEnd toggle the flag. Every other event keeps the previous
            // value.
            val isPlayerSeeking = if (playerEvent is PlayerEvent.StateChanged) {
                when (playerEvent.state) {
                    is PlayerState.SeekStart -> true
                    is PlayerState.SeekEnd -> false
                    else -> previousSeekState.isSeeking
                }
            } else {
                previousSeekState.isSeeking
            }

            // The destination changes only on SeekStart and is not cleared on SeekEnd, so later
            // positions behind it are still resolved against it.
            val lastSeekDestination =
                if (playerEvent is PlayerEvent.StateChanged
                    && playerEvent.state is PlayerState.SeekStart
                ) {
                    MediaPosition(playerEvent.state.position)
                } else {
                    previousSeekState.lastSeekDestination
                }

            return previousSeekState to SeekState(isPlayerSeeking, lastSeekDestination)
        }

        private fun extractSeekState(seekStatePair: Pair<SeekState, SeekState>) = seekStatePair.first

        private fun combineSeekEvent(
            rewiringStateMachine: SeekStateTransformer,
            combined: Pair<Pair<PlayerEvent, Pair<MediaPosition, PdtUtils>>, SeekState>
        ): Pair<PlayerEvent, Pair<MediaPosition, PdtUtils>> {
            val (newEventPositionPair, previousSeekState) = combined
            val (newEvent, newPositionTime) = newEventPositionPair
            val (newPosition, newTime) = newPositionTime
            val seekRequest = SeekRequest(newTime, newPosition)
            // While seeking, or when the new position lies before the last seek destination,
            // the position is resolved against the last seek destination.
            val result = if (previousSeekState.isSeeking) {
                rewiringStateMachine.resolveSeekPosition(previousSeekState.lastSeekDestination, seekRequest)
            } else {
                // For example, after SeekEnd with destination 50, an event at 30 is reported at 50
                // with a recalculated time, while one at 60 keeps its own pair.
                if (newPosition.compareTo(previousSeekState.lastSeekDestination) < 0) {
                    rewiringStateMachine.resolveSeekPosition(previousSeekState.lastSeekDestination, seekRequest)
                } else {
                    newPositionTime
                }
            }
            return newEvent to result
        }
    }
}
