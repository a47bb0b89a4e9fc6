package com.veltavo.errors.recovery

/**
 * How many recovery attempts a strategy makes in a row before it gives up.
 */
class RetryPolicy(val maxRetries: Int) {
    fun allows(attempt: Int): Boolean = attempt < maxRetries
}
