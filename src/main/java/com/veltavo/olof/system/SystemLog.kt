package com.veltavo.olof.system

import com.veltavo.olof.LogLevel

/**
 * A representation of a log to be dispatched through Logger system.
 *
 * @param T The type of structured remote logging dispatch expected
 */
public interface SystemLog<T> {
    public val message: String?
    /**
     * Carried unchanged into the envelope's remoteLoggerInfo when mapped.
     */
    public val payload: T?
    public val level: LogLevel
}
