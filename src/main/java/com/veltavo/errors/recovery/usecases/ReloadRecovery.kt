/*
 * Recovery use case that keeps the base class's default retry policy and differs from the base
 * only in building its states around ReloadState.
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
class ReloadRecovery(
    exoPlayer: ExoPlaybackController,
    playerStateEvent: StateEventSubject<PlayerState>,
    errorRecoveryUseCaseRegistrar: ErrorRecoveryRegistrar,
    handler: Handler = Handler()
) : ErrorRecoveryUseCase(exoPlayer, playerStateEvent, errorRecoveryUseCaseRegistrar, handler) {

    /**
     * Returns a new RecoveryState for each call, wrapping a ReloadState that shares the base
     * class's playbackRequestHandler and dbwrHandler.
     */
    override fun createRecoveryState(): RecoveryState =
        RecoveryState(ReloadState(playbackRequestHandler, dbwrHandler))
}
