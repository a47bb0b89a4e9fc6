package com.veltavo.olof

/**
 * Tells whether a failed request is worth retrying, given how many of its logs are left.
 */
interface LogRequestRetryPredicate {
    fun test(remainingLogs: Int): Boolean
}
