package com.veltavo.olof.logger

import com.veltavo.olof.LogPayload

/**
 * Prepares log records for consumption by the logging backend.
 */
interface EnvelopeFactory {
    /**
     * Will add a [GlobalEnvelope] to the [LogPayload] and returns both the payload and the envelope.
     */
    fun <T : Any> LogPayload<T>.createContextEnvelope(): ContextEnvelope<T>
}
