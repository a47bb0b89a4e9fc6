/*
 * Error-level system log without a payload, reporting that the backlog reached the bloat
 * threshold; its message carries the threshold and the current total.
 */
package com.veltavo.olof.dispatcher.usecases

import com.veltavo.olof.LogLevel
import com.veltavo.olof.serialization.EmptyPayload
import com.veltavo.olof.system.SystemLog

class QueueBloatLog(
    threshold: Int,
    total: Int
) : SystemLog<EmptyPayload> {
    override val level: LogLevel = LogLevel.ERROR
    override val message: String = "Queue Bloat: threshold of $threshold, have $total events total"
    override val payload: EmptyPayload? = null
}
