package com.veltavo.errors.recovery

import android.os.Handler

/**
 * Runs a recovery step after a delay, on the player's handler; release drops the pending ones.
 */
class RetryDelayHandler(private val handler: Handler) {
    private val token = Any()

    fun post(delayMs: Long, step: () -> Unit) {
        handler.postAtTime({ step() }, token, android.os.SystemClock.uptimeMillis() + delayMs)
    }

    fun cancel() = handler.removeCallbacksAndMessages(token)
}
