package com.veltavo.olof.logger

/**
 * The [GlobalEnvelope] and the context (message payload).
 */
interface ContextEnvelope<T> : GlobalEnvelope {
    /**
     * May be null. The context payload itself is always present.
     */
    val contextSchema: String?
    val context: T
}
