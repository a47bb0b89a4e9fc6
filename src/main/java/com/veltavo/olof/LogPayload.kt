package com.veltavo.olof

/**
 * A log whose structured data travels in [context], serialized with the serializer registered
 * alongside it. Payload logs carry no text message unless they give one.
 */
interface LogPayload<T> : LogRecord {
    val context: T

    /**
     * An id the caller uses to follow one flow across logs.
     */
    val trackingId: String?

    override val message: String?
        get() = null
}
