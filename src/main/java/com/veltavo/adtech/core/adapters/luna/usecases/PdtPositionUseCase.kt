/*
 * Attaches a media position and a PDT value, both derived from a playhead, to each LunaEvent. A
 * scan carries a triple of event, playhead and a sticky flag. Once an Exit has been combined, that
 * event and every later one reuse the playhead carried so far instead of a fresh one. Seeking
 * states take their position from the seek target and resolve PDT against the playhead's pdt
 * anchor. All other events use the playhead directly.
 */
package com.veltavo.adtech.core.adapters.luna.usecases

import com.veltavo.adtech.common.MediaPosition
import com.veltavo.adtech.common.PdtPosition
import com.veltavo.adtech.common.PdtUtils
import com.veltavo.adtech.common.PositionResolver
import com.veltavo.adtech.core.adapters.luna.helpers.PlayheadProvider
import com.veltavo.videoplayer.common.contentmodel.Playhead
import com.veltavo.videoplayer.common.core.PlayerState
import io.reactivex.Observable
import kotlin.Pair
import kotlin.Triple

/**
 * Given a stream of lunaEvents, calculate the pdt and position and build the tuple to be
 * posted to the coordinator
 */
internal class PdtPositionUseCase(
    private val playheadPositionProvider: PlayheadProvider
) : PdtPositionSource {
    override fun Observable<LunaEvent>.pdtPositionEvents(): Observable<Pair<LunaEvent, Pair<MediaPosition, PdtUtils>>> {

        // Progress events carry their own playhead, while every other event reads the provider's
        // current playhead at the moment map runs. The flag starts false.
        fun initialTriple(event: LunaEvent) =
            Triple(
                first = event,
                second = if(event is LunaEvent.Progress) {
                    event.playhead
                } else {
                    playheadPositionProvider.playhead
                },
                third = false
            )

        fun Triple<LunaEvent, Playhead, Boolean>
                .combine(
                    nextEvent: LunaEvent,
                    nextPlayhead: Playhead): Triple<LunaEvent, Playhead, Boolean> {
            // The flag is sticky, so once it is true it stays true. For example, Progress(p1),
            // Exit, Click yields p1 for both Exit and Click.
            val forceConsistentPosition = this.third || nextEvent is LunaEvent.Exit

            // override the playhead and use the already delivered playhead on exit
            val playheadToSend =
                if (forceConsistentPosition) this.second
                else nextPlayhead

            return Triple(nextEvent, playheadToSend, forceConsistentPosition)
        }

        fun Triple<LunaEvent, Playhead, Boolean>.asPdtPositionPair(): Pair<LunaEvent, Pair<MediaPosition, PdtUtils>> {
            val playerState = (first as? LunaEvent.PlayerStateChanged)?.state
            val pdtPositionPair =
                if (playerState is PlayerState.Seeking) {
                    // The position is the seek target from the state, not the playhead's position.
                    val position = MediaPosition(playerState.position)
                    // The anchor pairs the playhead's pdt with the playhead's own position, and it
                    // exists only when the playhead has a pdt.
                    val pdtPosition = second.pdt?.let {
                        PdtUtils(it).let { pdt ->
                            PdtPosition(pdt = pdt, asPosition = MediaPosition(second.position))
                        }
                    }
                    // PositionResolver maps the seek position through that anchor. Without an
                    // anchor, the PDT falls back to the seek position itself.
                    val pdt = pdtPosition?.let {
                        PositionResolver.resolve(position, it)
                    } ?: PdtUtils(playerState.position)

                    position to pdt
                } else positionPdtPair(second)

            return first to pdtPositionPair
        }

        // The scan has no seed, so the first event passes through as its initial triple with the
        // flag false. An Exit that arrives first therefore keeps its own fresh playhead and does
        // not set the flag.
        return this
            .map { initialTriple(it) }
            .scan { initial, next ->
                initial.combine(next.first, next.second)
            }
            .map { it.asPdtPositionPair() }
    }

    private fun positionPdtPair(playhead: Playhead): Pair<MediaPosition, PdtUtils> {
        val position = MediaPosition(playhead.position)
        // When the playhead has no pdt, its position is reused. For example, a position of 5000
        // with a null pdt gives 5000 for both values.
        val pdt = PdtUtils(playhead.pdt ?: playhead.position)

        return position to pdt
    }
}
