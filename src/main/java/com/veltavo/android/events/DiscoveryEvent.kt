package com.veltavo.android.events

import com.veltavo.android.events.payloads.enums.EventType
import com.veltavo.android.events.payloads.interfaces.IConsent
import com.veltavo.android.events.payloads.interfaces.IDiscoveryPayload
import com.veltavo.android.events.payloads.interfaces.IExperiment
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * One event as the events API takes it: the payload with the session, sequence and device state it
 * was tracked in. The timestamp is the moment the event was made. An event read back from JSON (the
 * offline cache) keeps that JSON and is written out as it was read.
 */
@JsonAdapter(DiscoveryEvent.JsonForm::class)
class DiscoveryEvent {

    enum class Orientation {
        @SerializedName("portrait")
        PORTRAIT,

        @SerializedName("landscape")
        LANDSCAPE
    }

    private val timestamp: String = utcFormat().format(Date())
    private var version: String? = null
    private var payload: IDiscoveryPayload? = null
    private var sessionId: String? = null
    private var sessionTimer: Long = 0
    private var trackingCode: String? = null
    private var type: EventType? = null
    private var orientation: Orientation? = null
    private var sequence: Long = 0
    private var sdkVersion: String? = null
    private var consents: @JvmSuppressWildcards List<IConsent>? = null
    private var experiments: @JvmSuppressWildcards List<IExperiment>? = null

    @Transient
    private var readJson: JsonObject? = null

    fun setVersion(version: String): DiscoveryEvent = apply { this.version = version }

    fun setPayload(payload: IDiscoveryPayload): DiscoveryEvent = apply { this.payload = payload }

    fun setSessionId(sessionId: String): DiscoveryEvent = apply { this.sessionId = sessionId }

    /** Milliseconds since the session started. */
    fun setSessionTimer(sessionTimer: Long): DiscoveryEvent = apply { this.sessionTimer = sessionTimer }

    fun setTrackingCode(trackingCode: String?): DiscoveryEvent = apply { this.trackingCode = trackingCode }

    fun setType(type: EventType): DiscoveryEvent = apply { this.type = type }

    fun setOrientation(orientation: Orientation): DiscoveryEvent = apply { this.orientation = orientation }

    /** The event's place in the session: 1 for its first tracked event, 0 for an immediate one. */
    fun setSequence(sequence: Long): DiscoveryEvent = apply { this.sequence = sequence }

    fun setSDKVersion(sdkVersion: String): DiscoveryEvent = apply { this.sdkVersion = sdkVersion }

    fun setConsents(consents: List<IConsent>): DiscoveryEvent = apply { this.consents = consents }

    fun setExperiment(experiments: List<IExperiment>): DiscoveryEvent = apply { this.experiments = experiments }

    /**
     * Written field by field as made; read back as the JSON it was written as.
     */
    class JsonForm : TypeAdapterFactory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : Any?> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T> {
            val fields = gson.getDelegateAdapter(this, type) as TypeAdapter<DiscoveryEvent>
            return object : TypeAdapter<DiscoveryEvent>() {
                override fun write(out: JsonWriter, value: DiscoveryEvent?) {
                    val json = value?.readJson
                    if (json != null) gson.toJson(json, out) else fields.write(out, value)
                }

                override fun read(reader: JsonReader): DiscoveryEvent =
                    DiscoveryEvent().apply { readJson = JsonParser.parseReader(reader).asJsonObject }
            } as TypeAdapter<T>
        }
    }

    private companion object {
        fun utcFormat() = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }
    }
}
