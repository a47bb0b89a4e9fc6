/*
 * Adds an optional typed remote-logger payload to a global envelope.
 */
package com.veltavo.olof.system

import com.veltavo.olof.logger.GlobalEnvelope

public interface GlobalEnvelopeWithLoggerInfo<T> : GlobalEnvelope {
    public val remoteLoggerInfo: T?
}
