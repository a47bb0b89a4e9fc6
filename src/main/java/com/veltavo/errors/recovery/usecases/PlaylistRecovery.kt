/*
 * Extends the base recovery with a playlist fallback: when the base class does not report an error
 * as handled, the playlist provider plays the next item. It passes RetryPolicy(3) and builds its
 * states around PlaylistState.
 */
package com.veltavo.errors.recovery.usecases

import android.os.Handler
import com.veltavo.errors.recovery.ErrorRecoveryRegistrar
import com.veltavo.errors.recovery.ErrorRecoveryUseCase
import com.veltavo.errors.recovery.RecoveryResult
import com.veltavo.errors.recovery.RecoveryState
import com.veltavo.errors.recovery.RetryPolicy
import com.veltavo.exoplayer.ExoPlaybackController
import com.veltavo.playlist.PlaylistProvider
import com.veltavo.videoplayer.StateEventSubject
import com.veltavo.videoplayer.common.core.PlayerState

/**
 * Falls back to the playlist provider once the base recovery does not handle the error.
 */
class PlaylistRecovery(
    private val playlistProvider: PlaylistProvider,
    exoPlayer: ExoPlaybackController,
    playerStateEvent: StateEventSubject<PlayerState>,
    errorRecoveryUseCaseRegistrar: ErrorRecoveryRegistrar,
    handler: Handler = Handler()
) : ErrorRecoveryUseCase(
    exoPlayer, playerStateEvent, errorRecoveryUseCaseRegistrar, handler,
    RetryPolicy(3)
) {

    override fun handleError(cause: Throwable): RecoveryResult {
        // The base class gets the first chance, and the playlist is used only when that result
        // says unhandled.
        val recoveryResult = super.handleError(cause)

        return if (recoveryResult.isHandled) {
            recoveryResult
        } else {
            // Moves to the next playlist item, passing true, and returns a new default
            // RecoveryResult in place of the base result.
            playlistProvider.playNext(true)
            RecoveryResult()
        }
    }

    override fun createRecoveryState(): RecoveryState = RecoveryState(PlaylistState(
        playbackRequestHandler, dbwrHandler))
}
