/*
 * Converts a context envelope to a JSON string. It copies the envelope's fields into a
 * SerializableGlobalEnvelope and encodes that with the kotlinx Json instance. The context is
 * written with the caller's serializer, while the second type slot uses EmptyPayload and receives
 * null.
 */
package com.veltavo.olof.logger.usecases

import com.veltavo.olof.common.toUtcIsoString
import com.veltavo.olof.logger.ContextEnvelope
import com.veltavo.olof.logger.EnvelopeSerializer
import com.veltavo.olof.logger.GlobalEnvelope
import com.veltavo.olof.serialization.EmptyPayload
import com.veltavo.olof.serialization.SerializableGlobalEnvelope
import com.fasterxml.jackson.databind.ObjectMapper
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json

/**
 * Serializes logs as JSON.
 */
class JsonEnvelopeSerializer(
        private val json: Json,
        jacksonEncoder: ObjectMapper
) : EnvelopeSerializer {

    override fun <T> ContextEnvelope<T>.serialize(contextSerializer: KSerializer<T>): String {
        // The timestamp becomes a UTC ISO string and the tags are copied into the serializable
        // Tags type. The unnamed null fills the parameter after contextSchema.
        val contextSerializable = SerializableGlobalEnvelope<T, EmptyPayload>(
                timestamp = this.timestamp.toUtcIsoString(),
                correlationId = this.correlationId,
                eventId = this.eventId,
                logger = this.logger,
                message = this.message,
                level = this.level,
                context = this.context,
                contextSchema = this.contextSchema,
                null,
                tags = this.tags.convertTags())
        // The serializer is built from the context serializer and EmptyPayload's serializer,
        // matching the two type arguments used above.
        val serializer = SerializableGlobalEnvelope.serializer(contextSerializer, EmptyPayload.serializer())
        return json.encodeToString(serializer, contextSerializable)
    }

    private fun GlobalEnvelope.Tags.convertTags() = SerializableGlobalEnvelope.Tags(team = this.team, application = this.application)

}
