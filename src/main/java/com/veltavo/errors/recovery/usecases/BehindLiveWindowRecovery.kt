package com.veltavo.errors.recovery.usecases

import com.veltavo.errors.recovery.ErrorRecoveryStrategy
import com.veltavo.errors.recovery.RecoveryResult
import com.veltavo.exoplayer.ExoPlaybackController
import com.veltavo.utils.log.Logger

/**
 * Implementation of the [ErrorRecoveryStrategy] which handles behind live window errors.
 *
 * Each time this use case is triggered, it re-prepares the player so that playback catches up
 * with the live edge.
 */
class BehindLiveWindowRecovery(
    private val exoPlayer: ExoPlaybackController
) : ErrorRecoveryStrategy {

    override fun handleError(cause: Throwable): RecoveryResult {
        Logger.log("BehindLiveWindow error happened, re-preparing the player to catch up the live edge...")

        // Only re-prepares the player. Unlike RetryRecovery, no surface refresh or seek happens
        // here.
        exoPlayer.prepareOnly()

        // No attempt count is kept, so every occurrence is handled the same way.
        return RecoveryResult()
    }

    override fun release() {
        // Nothing to release.
    }
}
