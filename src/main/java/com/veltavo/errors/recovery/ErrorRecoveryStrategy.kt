package com.veltavo.errors.recovery

/**
 * One way of getting playback going again after a player error.
 */
interface ErrorRecoveryStrategy {
    fun handleError(cause: Throwable): RecoveryResult

    fun release()
}
