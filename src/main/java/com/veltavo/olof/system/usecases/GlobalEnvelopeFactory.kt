package com.veltavo.olof.system.usecases

import com.veltavo.olof.logger.GlobalEnvelope
import com.veltavo.olof.LogLevel
import com.veltavo.olof.system.GlobalEnvelopeWithLoggerInfo
import com.veltavo.olof.system.MapSystemLogToGlobalEnvelope
import com.veltavo.olof.system.SystemLog
import java.util.Date

/**
 * Maps an internal [SystemLog] to a [GlobalEnvelopeWithLoggerInfo]
 *
 * @param loggerName The name also known as 'logger' of the logger instance performing mapping/dispatch
 * @param team The team responsible for maintenance and development of this logger instance
 * @param application The application this instance of the logger is running within/connected to
 * @param generateTimestamp A __function__ which provides any [Date] instance for use in the
 *                          [GlobalEnvelopeWithLoggerInfo.timestamp] property
 * @param generateEventId A __function__ which provides any event_id for use in the
 *                        [GlobalEnvelopeWithLoggerInfo.eventId] property
 * @param generateCorrelationId A __function__ which provides any correlation_id for use in the
 *                        [GlobalEnvelopeWithLoggerInfo.correlationId] property
 */
public class GlobalEnvelopeFactory(
    private val loggerName: String,
    private val team: String,
    private val application: String,
    private val generateTimestamp: () -> Date,
    private val generateEventId: () -> String,
    private val generateCorrelationId: () -> String,
) : MapSystemLogToGlobalEnvelope {

    /**
     * Each call invokes all three generators once, so every envelope gets its own correlation id,
     * event id and timestamp.
     */
    override fun <T> SystemLog<T>.mapToGlobalEnvelope(): GlobalEnvelopeWithLoggerInfo<T> {
        val envelope = GlobalEnvelopeWithLoggerInfoImpl(
            message = this.message,
            level = this.level,
            logger = loggerName,
            correlationId = generateCorrelationId(),
            eventId = generateEventId(),
            timestamp = generateTimestamp(),
            tags = GlobalEnvelopeWithLoggerInfoImpl.Tags(team = team, application = application),
            remoteLoggerInfo = this.payload
        )

        return envelope
    }

    /**
     * Value equality includes the generated ids and timestamp, so two envelopes built from the
     * same log are normally not equal.
     */
    private data class GlobalEnvelopeWithLoggerInfoImpl<T>(
        override val message: String?,
        override val level: LogLevel,
        override val logger: String,
        override val correlationId: String,
        override val eventId: String,
        override val timestamp: Date,
        override val tags: GlobalEnvelope.Tags,
        override val remoteLoggerInfo: T?
    ) : GlobalEnvelopeWithLoggerInfo<T> {
        /**
         * The envelope's logger gets loggerName, while these tags expose team as their logger.
         */
        data class Tags(
            override val team: String,
            override val application: String
        ) : GlobalEnvelope.Tags {
            /**
             * For example, Tags(team = "a", application = "b").logger returns "a".
             */
            val logger: String
                get() = team
        }
    }
}
