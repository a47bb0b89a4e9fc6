package com.veltavo.errors.recovery.usecases

import android.os.Handler
import com.veltavo.errors.recovery.ErrorRecoveryRegistrar
import com.veltavo.errors.recovery.ErrorRecoveryUseCase
import com.veltavo.errors.recovery.RecoveryResult
import com.veltavo.errors.recovery.RecoveryState
import com.veltavo.exoplayer.ExoPlaybackController
import com.veltavo.videoplayer.StateEventSubject
import com.veltavo.videoplayer.common.core.PlayerState

/**
 * Error recovery use case that, on each attempt, refreshes the video surface and re-prepares
 * the player, seeking forward.
 */
class RetryRecovery(
    private val exoPlayer: ExoPlaybackController,
    playerStateEvent: StateEventSubject<PlayerState>,
    errorRecoveryUseCaseRegistrar: ErrorRecoveryRegistrar,
    handler: Handler = Handler()
) : ErrorRecoveryUseCase(exoPlayer, playerStateEvent, errorRecoveryUseCaseRegistrar, handler) {

    /**
     * Replaces the base recover step and acts on the player directly rather than through a
     * recovery state.
     */
    override fun recover(): RecoveryResult {
        // Refreshes the surface before preparing and seeking forward.
        exoPlayer.refreshVideoSurface()
        exoPlayer.prepareAndSeekForward()

        // Mark this strategy as already tried.
        retryCount = retryCount + 1

        // retryCount is raised before returning, so the base class sees this attempt on its next
        // decision.
        return RecoveryResult()
    }

    override fun createRecoveryState(): RecoveryState = RecoveryState(SeekState(playbackRequestHandler))
}
