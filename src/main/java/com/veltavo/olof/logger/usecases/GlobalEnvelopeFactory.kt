/*
 * Builds envelopes from log payloads by combining per-record fields, fixed settings given at
 * construction, and values from the generator functions. createContextEnvelope first makes the
 * global part, then wraps it with the payload's context and the configured schema. The wrapper
 * forwards every GlobalEnvelope property to the inner envelope.
 */
package com.veltavo.olof.logger.usecases

import com.veltavo.olof.LogLevel
import com.veltavo.olof.LogPayload
import com.veltavo.olof.LogRecord
import com.veltavo.olof.logger.ContextEnvelope
import com.veltavo.olof.logger.EnvelopeFactory
import com.veltavo.olof.logger.GlobalEnvelope
import java.util.Date

/**
 * Combines the generic content from logs with application specific data to create the [GlobalEnvelope] for it.
 */
internal class GlobalEnvelopeFactory(
        private val loggerName: String,
        private val contextSchema: String?,
        private val team: String,
        private val application: String,
        private val generateTimestamp: () -> Date,
        private val generateEventId: () -> String,
        private val generateCorrelationId: () -> String
) : EnvelopeFactory {

    override fun <T : Any> LogPayload<T>.createContextEnvelope(): ContextEnvelope<T> {
        // createGlobalEnvelope runs on every call, so each envelope gets a freshly generated event
        // id and timestamp.
        return GlobalEnvelopeWithContextImpl(createGlobalEnvelope(), context, contextSchema)
    }

    fun LogRecord.createGlobalEnvelope(): GlobalEnvelope {
        // The record's tag becomes the correlation id when present, and generateCorrelationId runs
        // only for a null tag. The argument order follows the constructor: message, level, logger,
        // correlationId, eventId, timestamp, tags.
        return GlobalEnvelopeImpl(message, level, loggerName, tag ?: generateCorrelationId(),
                generateEventId(), generateTimestamp(), GlobalEnvelopeImpl.Tags(team, application))
    }

    data class GlobalEnvelopeImpl(
            override val message: String?,
            override val level: LogLevel,
            override val logger: String,
            override val correlationId: String,
            override val eventId: String,
            override val timestamp: Date,
            override val tags: GlobalEnvelope.Tags
    ) : GlobalEnvelope {
        data class Tags(override val team: String, override val application: String) : GlobalEnvelope.Tags
    }

    /**
     * As a data class, its equality and toString use only the wrapped envelope, the context and
     * the schema.
     */
    data class GlobalEnvelopeWithContextImpl<T : Any>(
            private val globalEnvelope: GlobalEnvelope,
            override val context: T,
            override val contextSchema: String?) : GlobalEnvelope by globalEnvelope, ContextEnvelope<T>
}
