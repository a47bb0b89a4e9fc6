/*
 * Defines the shape of one log event as it is written out by either kotlinx.serialization or
 * Jackson.
 */
package com.veltavo.olof.serialization

import com.veltavo.olof.LogLevel
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each multiword field carries a matching SerialName and JsonProperty, so both libraries emit the
 * same snake_case keys. The NON_NULL rules affect only Jackson, since kotlinx.serialization
 * ignores JsonInclude. The generated kotlinx serializer must be given serializers for CONTEXT and
 * SYSTEM.
 */
@Serializable
internal class SerializableGlobalEnvelope<CONTEXT, SYSTEM>(
    val timestamp: String,
    @SerialName("correlation_id")
    @JsonProperty("correlation_id")
    val correlationId: String,
    @SerialName("event_id")
    @JsonProperty("event_id")
    val eventId: String,
    val logger: String,
    @JsonInclude(value = JsonInclude.Include.NON_NULL)
    val message: String?,
    val level: LogLevel,
    @JsonInclude(value = JsonInclude.Include.NON_NULL)
    val context: CONTEXT?,
    @JsonInclude(value = JsonInclude.Include.NON_NULL)
    @SerialName("context_schema")
    @JsonProperty("context_schema")
    val contextSchema: String?,
    @JsonInclude(value = JsonInclude.Include.NON_NULL)
    @SerialName("remote_logger_info")
    @JsonProperty("remote_logger_info")
    val remoteLoggerInfo: SYSTEM?,
    val tags: Tags,
) {

    /**
     * Written as a nested tags object whose two string fields are required and non-null.
     */
    @Serializable
    internal class Tags(
        val team: String,
        val application: String,
    )
}
