/*
 * Error-level system log without a payload, reporting how many events were dropped because the
 * backlog hit its maximum size; its message carries both numbers.
 */
package com.veltavo.olof.dispatcher.usecases

import com.veltavo.olof.LogLevel
import com.veltavo.olof.serialization.EmptyPayload
import com.veltavo.olof.system.SystemLog

class QueueOverflowLog(
    dropped: Int,
    maxSize: Int
) : SystemLog<EmptyPayload> {
    override val level: LogLevel = LogLevel.ERROR
    override val message: String = "Queue Overflow: max size of $maxSize, dropping $dropped events"
    override val payload: EmptyPayload? = null
}
