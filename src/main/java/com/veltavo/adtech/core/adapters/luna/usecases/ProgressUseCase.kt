/*
 * Emits Progress events while content plays. Each Playing state starts a windowed playhead stream
 * from the provider, which runs until a state that ends playback arrives. A later Playing state
 * replaces the current stream, so heartbeats never stack.
 */
package com.veltavo.adtech.core.adapters.luna.usecases

import com.veltavo.adtech.common.Duration
import com.veltavo.adtech.common.SchedulerProvider
import com.veltavo.adtech.core.adapters.luna.helpers.PlayheadProvider
import com.veltavo.videoplayer.common.core.PlayerState
import io.reactivex.Observable

internal class ProgressUseCase(
    private val heartbeatStep: Duration,
    private val playheadPositionProvider: PlayheadProvider,
    private val schedulerProvider: SchedulerProvider
) : ProgressSource {

    override fun progressEvents(playerEvents: Observable<PlayerState>): Observable<LunaEvent.Progress> {
        // share lets the stop filter and the Playing filter use one upstream subscription.
        // stopSignals is subscribed anew inside each switchMap window.
        val shared = playerEvents.share()
        val stopSignals = shared.filter { it.isStopEvent() }

        // The heartbeat length in milliseconds is passed as both arguments of getWindowPlayhead.
        val heartbeatMillis = heartbeatStep.toMillis()
        return shared.ofType(PlayerState.Playing::class.java)
            .observeOn(schedulerProvider.main())
            .switchMap {
                // distinctUntilChanged drops repeated identical playheads. takeUntil ends this
                // window at the first stop state, and the next Playing state opens a new window.
                playheadPositionProvider
                    .getWindowPlayhead(heartbeatMillis, heartbeatMillis)
                    .distinctUntilChanged()
                    .takeUntil(stopSignals)
            }
            .map(LunaEvent::Progress)
    }

    /**
     * Loading, Seeked and any state not listed here leave the running heartbeat untouched.
     */
    private fun PlayerState.isStopEvent(): Boolean {
        return this is PlayerState.Paused ||
                this is PlayerState.Buffering ||
                this is PlayerState.Seeking ||
                this is PlayerState.Stopped ||
                this is PlayerState.Completed ||
                this is PlayerState.PlaybackError
    }
}
