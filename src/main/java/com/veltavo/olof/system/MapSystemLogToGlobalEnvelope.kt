/*
 * Turns a SystemLog into an envelope with the same payload type.
 */
package com.veltavo.olof.system

public interface MapSystemLogToGlobalEnvelope {
    public fun <T> SystemLog<T>.mapToGlobalEnvelope(): GlobalEnvelopeWithLoggerInfo<T>
}
