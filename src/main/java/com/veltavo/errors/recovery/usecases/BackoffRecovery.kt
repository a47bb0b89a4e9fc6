/*
 * Builds recovery states around a BackoffState and passes its own RetryPolicy(2) to
 * ErrorRecoveryUseCase instead of leaving the base class's default policy in place.
 */
package com.veltavo.errors.recovery.usecases

import android.os.Handler
import com.veltavo.errors.recovery.ErrorRecoveryRegistrar
import com.veltavo.errors.recovery.ErrorRecoveryUseCase
import com.veltavo.errors.recovery.RecoveryState
import com.veltavo.errors.recovery.RetryPolicy
import com.veltavo.exoplayer.ExoPlaybackController
import com.veltavo.videoplayer.StateEventSubject
import com.veltavo.videoplayer.common.core.PlayerState

/**
 * Error recovery use case that retries playback through a [BackoffState], using its own
 * [RetryPolicy].
 */
class BackoffRecovery(
    exoPlayer: ExoPlaybackController,
    playerStateEvent: StateEventSubject<PlayerState>,
    errorRecoveryUseCaseRegistrar: ErrorRecoveryRegistrar,
    handler: Handler = Handler()
) : ErrorRecoveryUseCase(
    exoPlayer, playerStateEvent, errorRecoveryUseCaseRegistrar, handler,
    RetryPolicy(2)
) {
    /**
     * Each call builds a new BackoffState on the base class's playbackRequestHandler and
     * dbwrHandler, then wraps it in a new RecoveryState.
     */
    override fun createRecoveryState(): RecoveryState =
        RecoveryState(
            BackoffState(
                playbackRequestHandler,
                dbwrHandler
            )
        )
}
