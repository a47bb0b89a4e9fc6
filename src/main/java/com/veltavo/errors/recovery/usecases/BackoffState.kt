package com.veltavo.errors.recovery.usecases

import com.veltavo.errors.recovery.ErrorRecoveryUseCase
import com.veltavo.errors.recovery.PlaybackRequestHandler
import com.veltavo.errors.recovery.RecoveryStep
import com.veltavo.errors.recovery.RetryDelayHandler

/**
 * Plays on after a delay that doubles with each attempt: the retry delay, then twice it, and so
 * on.
 */
class BackoffState(
    private val playbackRequestHandler: PlaybackRequestHandler,
    private val dbwrHandler: RetryDelayHandler
) : RecoveryStep {
    override fun run(attempt: Int) =
        dbwrHandler.post(ErrorRecoveryUseCase.RETRY_DELAY_MS shl attempt) { playbackRequestHandler.resume() }
}
