package com.veltavo.olof.logger

import kotlinx.serialization.KSerializer

/**
 * Converts a [ContextEnvelope] to its [String] representation. Then the final [String] can be used by the Dispatcher
 * to take the network layer.
 */
interface EnvelopeSerializer {
    /**
     * Converts a [ContextEnvelope] to a [String].
     */
    fun <T> ContextEnvelope<T>.serialize(contextSerializer: KSerializer<T>): String
}
