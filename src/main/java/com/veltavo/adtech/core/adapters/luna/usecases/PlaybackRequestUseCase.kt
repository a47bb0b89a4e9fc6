package com.veltavo.adtech.core.adapters.luna.usecases

import com.veltavo.adtech.common.Duration
import com.veltavo.adtech.common.MediaPosition
import com.veltavo.adtech.common.PdtUtils
import com.veltavo.adtech.common.SchedulerProvider
import com.veltavo.adtech.core.adapters.luna.PlayerEnumMapper
import com.veltavo.adtech.core.adapters.luna.helpers.PlayheadProvider
import com.veltavo.videoplayer.common.contentmodel.Playhead
import com.veltavo.videoplayer.common.core.PlayerState
import io.reactivex.Observable

/**
 * Where the player of one requested stream is: its playhead on demand, and heartbeats of it every
 * [heartbeatStep] while it plays.
 */
internal class PlaybackRequestUseCase(
    private val heartbeatStep: Duration,
    private val playheadProvider: PlayheadProvider,
    val typeMapper: PlayerEnumMapper,
    private val schedulerProvider: SchedulerProvider
) {
    fun progressEvents(playerEvents: Observable<PlayerState>): Observable<LunaEvent.Progress> =
        ProgressUseCase(heartbeatStep, playheadProvider, schedulerProvider).progressEvents(playerEvents)

    /**
     * The stream position now, and its program date time; without one, the position stands in
     * for it.
     */
    fun currentPosition(): Pair<MediaPosition, PdtUtils> = positionOf(playheadProvider.getPlayhead())

    fun positionOf(playhead: Playhead): Pair<MediaPosition, PdtUtils> =
        MediaPosition(playhead.position) to PdtUtils(playhead.pdt ?: playhead.position)
}
