package com.veltavo.errors.recovery

/**
 * One recovery attempt: the step that gets playback going again, run for the attempt's number
 * (0 for the first).
 */
class RecoveryState(private val step: RecoveryStep) {
    fun recover(attempt: Int): RecoveryResult {
        step.run(attempt)
        return RecoveryResult()
    }
}

fun interface RecoveryStep {
    fun run(attempt: Int)
}
