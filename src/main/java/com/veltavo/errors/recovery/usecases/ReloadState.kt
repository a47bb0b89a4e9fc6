package com.veltavo.errors.recovery.usecases

import com.veltavo.errors.recovery.ErrorRecoveryUseCase
import com.veltavo.errors.recovery.PlaybackRequestHandler
import com.veltavo.errors.recovery.RecoveryStep
import com.veltavo.errors.recovery.RetryDelayHandler

/**
 * After the retry delay, loads the stream again on a new video surface.
 */
class ReloadState(
    private val playbackRequestHandler: PlaybackRequestHandler,
    private val dbwrHandler: RetryDelayHandler
) : RecoveryStep {
    override fun run(attempt: Int) =
        dbwrHandler.post(ErrorRecoveryUseCase.RETRY_DELAY_MS) { playbackRequestHandler.reload() }
}
