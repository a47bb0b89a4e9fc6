/*
 * Merges three system-log streams (initialization configs, backlog notices with empty payloads and
 * API error bodies) into one stream of dispatches. Each log is mapped to an envelope and then
 * serialized through the two delegated interfaces. The use cases passed to the constructor
 * therefore decide the envelope fields and the output format.
 */
package com.veltavo.olof.system

import com.veltavo.olof.SerializableLoggerConfig
import com.veltavo.olof.api.ErrorBody
import com.veltavo.olof.dispatcher.Dispatch
import com.veltavo.olof.serialization.EmptyPayload
import io.reactivex.Observable
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer

public class SystemLogRouter(
    initializationLogs: Observable<SystemLog<SerializableLoggerConfig>>,
    backlogSystemLogs: Observable<SystemLog<EmptyPayload>>,
    apiErrorLogs: Observable<SystemLog<ErrorBody?>>,
    private val json: Json,
    mapSystemLogToGlobalEnvelopeUseCase: MapSystemLogToGlobalEnvelope,
    serializeGlobalEnvelopWithLoggerInfoUseCase: SerializeGlobalEnvelopeWithLoggerInfo
) : SystemLogSource,
    MapSystemLogToGlobalEnvelope by mapSystemLogToGlobalEnvelopeUseCase,
    SerializeGlobalEnvelopeWithLoggerInfo by serializeGlobalEnvelopWithLoggerInfoUseCase {

    /**
     * merge interleaves emissions as they arrive, and an error from any source ends the merged
     * stream.
     */
    override val dispatches: Observable<Dispatch> = Observable.merge(
        initializationLogs.map {
            val serializer = json.serializersModule.serializer<SerializableLoggerConfig>()
            // Every dispatch built here passes 0 as its first argument, the same in all three
            // branches.
            val dispatch = Dispatch(0, it.mapToGlobalEnvelope().serializeGlobalEnvelope(serializer))

            return@map dispatch
        },
        backlogSystemLogs.map {
            val serializer = json.serializersModule.serializer<EmptyPayload>()
            val dispatch = Dispatch(0, it.mapToGlobalEnvelope().serializeGlobalEnvelope(serializer))

            return@map dispatch
        },
        apiErrorLogs.map {
            // The nullable type parameter matches this stream's payload type, which may be null.
            val serializer = json.serializersModule.serializer<ErrorBody?>()
            val dispatch = Dispatch(0, it.mapToGlobalEnvelope().serializeGlobalEnvelope(serializer))

            return@map dispatch
        }
    )
}
