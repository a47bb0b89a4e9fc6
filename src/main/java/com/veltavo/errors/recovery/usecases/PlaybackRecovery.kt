/*
 * Recovery use case whose only customisation is its recovery state; it omits the retry policy
 * constructor argument, so the base class's default policy applies.
 */
package com.veltavo.errors.recovery.usecases

import android.os.Handler
import com.veltavo.errors.recovery.ErrorRecoveryRegistrar
import com.veltavo.errors.recovery.ErrorRecoveryUseCase
import com.veltavo.errors.recovery.RecoveryState
import com.veltavo.exoplayer.ExoPlaybackController
import com.veltavo.videoplayer.StateEventSubject
import com.veltavo.videoplayer.common.core.PlayerState

/**
 * Error recovery use case that retries playback through a [PlaybackState].
 */
class PlaybackRecovery(
    exoPlayer: ExoPlaybackController,
    playerStateEvent: StateEventSubject<PlayerState>,
    errorRecoveryUseCaseRegistrar: ErrorRecoveryRegistrar,
    handler: Handler = Handler()
) : ErrorRecoveryUseCase(exoPlayer, playerStateEvent, errorRecoveryUseCaseRegistrar, handler) {

    /**
     * Each call wraps a new PlaybackState, built on the base class's playbackRequestHandler and
     * dbwrHandler, in a new RecoveryState.
     */
    override fun createRecoveryState(): RecoveryState =
        RecoveryState(
            PlaybackState(
                playbackRequestHandler,
                dbwrHandler
            )
        )
}
