package com.veltavo.olof.system.usecases

import com.veltavo.olof.common.toUtcIsoString
import com.veltavo.olof.serialization.EmptyPayload
import com.veltavo.olof.serialization.SerializableGlobalEnvelope
import com.veltavo.olof.system.GlobalEnvelopeWithLoggerInfo
import com.veltavo.olof.system.SerializeGlobalEnvelopeWithLoggerInfo
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json

/**
 * Facilitates serialization of a [GlobalEnvelopeWithLoggerInfo] for the purposes of dispatching
 * it to a remote logging source
 *
 * **Note:** This class marks some mappings as unchecked
 *
 * @param encoder The underlying serialization library responsible for properly conforming output
 */
public class GlobalEnvelopeSerializer(
    private val encoder: Json,
) : SerializeGlobalEnvelopeWithLoggerInfo {

    @Suppress("UNCHECKED_CAST")
    override fun <T> GlobalEnvelopeWithLoggerInfo<T>.serializeGlobalEnvelope(
        loggerInfoSerializer: KSerializer<T>,
    ): String {
        // User and device info are always null. Only the logger info payload is filled from the
        // envelope.
        val output = SerializableGlobalEnvelope<EmptyPayload, T>(
            timestamp = this.timestamp.toUtcIsoString(),
            correlationId = this.correlationId,
            eventId = this.eventId,
            logger = this.logger,
            message = this.message,
            level = this.level,
            context = null,
            contextSchema = null,
            remoteLoggerInfo = this.remoteLoggerInfo,
            tags = SerializableGlobalEnvelope.Tags(
                team = this.tags.team,
                application = this.tags.application
            )
        )
        // EmptyPayload fills the envelope's first type parameter. loggerInfoSerializer must match
        // T for remoteLoggerInfo.
        val serializer = SerializableGlobalEnvelope.serializer(
            EmptyPayload.serializer(),
            loggerInfoSerializer
        )

        // Output details such as defaults and nulls depend on how the injected Json was
        // configured.
        return encoder.encodeToString(serializer, output)
    }
}
