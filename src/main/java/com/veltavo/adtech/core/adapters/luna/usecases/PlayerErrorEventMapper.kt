/*
 * Turns the player's state stream into coordinator events for the first playback error only. That
 * error is reported as an error event with domain error details, followed by a stopped event.
 */
package com.veltavo.adtech.core.adapters.luna.usecases

import com.veltavo.adtech.common.MediaPosition
import com.veltavo.adtech.common.PdtUtils
import com.veltavo.adtech.core.adapters.luna.PlayerEnumMapper
import com.veltavo.adtech.core.adapters.luna.usecases.PlayerEventMapping.PlayerEventUseCase
import com.veltavo.adtech.core.coordinator.events.CoordinatorEvent
import com.veltavo.adtech.core.models.PlayerErrorInfo as PlaybackErrorInfo
import com.veltavo.videoplayer.common.core.PlayerState
import io.reactivex.Observable

class PlayerErrorEventMapper(
    private val lunaPlayerToDomainExt: PlayerEnumMapper
) : PlayerEventUseCase {

    override fun transform(playerEvents: Observable<PlayerState>): Observable<CoordinatorEvent> =
        playerEvents
            .ofType(PlayerState.PlaybackError::class.java)
            .take(1)
            .flatMap {
                mapVideoErrorEvents(it)
            }

    /**
     * Emits exactly two events in order, error then stop, both at MediaPosition(0) and PdtUtils(0)
     * rather than the player's real position. The error info holds the mapped domain type, the
     * simple class name of the error type, its code and the exception.
     */
    private fun mapVideoErrorEvents(videoError: PlayerState.PlaybackError) =
        Observable.just(
            CoordinatorEvent.PlaybackErrorEvent(
                MediaPosition(0),
                PdtUtils(0),
                PlaybackErrorInfo(
                    with(lunaPlayerToDomainExt) { videoError.playerErrorType.mapErrorType() },
                    videoError.playerErrorType::class.java.simpleName,
                    videoError.playerErrorType.code,
                    videoError.exception
                )
            ),
            CoordinatorEvent.StoppedEvent(MediaPosition(0), PdtUtils(0))
        )
}
