/*
 * Recovery use case built the same way as the reload one: it uses the default retry policy, and
 * each recovery state wraps a ReloadState.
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
 * Error recovery use case that retries playback through a [ReloadState].
 */
class ResetRecovery(
    exoPlayer: ExoPlaybackController,
    playerStateEvent: StateEventSubject<PlayerState>,
    errorRecoveryUseCaseRegistrar: ErrorRecoveryRegistrar,
    handler: Handler = Handler()
) : ErrorRecoveryUseCase(exoPlayer, playerStateEvent, errorRecoveryUseCaseRegistrar, handler) {

    /**
     * Each call creates its own ReloadState on the base class's playbackRequestHandler and
     * dbwrHandler, so each RecoveryState gets a separate instance.
     */
    override fun createRecoveryState(): RecoveryState =
        RecoveryState(ReloadState(playbackRequestHandler, dbwrHandler))
}
