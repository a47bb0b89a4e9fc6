/*
 * Encodes an envelope to a String, given a serializer for its payload type.
 */
package com.veltavo.olof.system

import kotlinx.serialization.KSerializer

public interface SerializeGlobalEnvelopeWithLoggerInfo {
    public fun <T> GlobalEnvelopeWithLoggerInfo<T>.serializeGlobalEnvelope(
        loggerInfoSerializer: KSerializer<T>,
    ): String
}
