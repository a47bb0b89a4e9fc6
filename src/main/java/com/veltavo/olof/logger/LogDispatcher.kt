/*
 * Turns each registered payload into a Dispatch. The delegated EnvelopeFactory wraps the payload
 * in an envelope, and the delegated EnvelopeSerializer turns that envelope into a string. The
 * string is then pushed, with its priority weight, to subscribers of dispatches.
 */
package com.veltavo.olof.logger

import com.veltavo.olof.LogPayload
import com.veltavo.olof.LogRecord
import com.veltavo.olof.LoggerClient
import com.veltavo.olof.Priority
import com.veltavo.olof.dispatcher.Dispatch
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json

class LogDispatcher(
        private val defaultPriority: Priority,
        json: Json,
        private val mapRemoteLogToGlobalEnvelopeUseCase: EnvelopeFactory,
        private val serializeGlobalEnvelopeUseCase: EnvelopeSerializer
) : LoggerClient, EnvelopeFactory by mapRemoteLogToGlobalEnvelopeUseCase, EnvelopeSerializer by serializeGlobalEnvelopeUseCase {

    /**
     * A PublishSubject delivers only to current subscribers, so dispatches emitted before anyone
     * subscribes to dispatches are not replayed.
     */
    private val dispatchSubject: PublishSubject<Dispatch> = PublishSubject.create<Dispatch>()
    val dispatches: Observable<Dispatch> = dispatchSubject

    override fun <T : Any> registerSerializer(contextSerializer: KSerializer<T>, payload: LogPayload<T>) {
        val enveloped: ContextEnvelope<T> = payload.createContextEnvelope()
        val serialized: String = enveloped.serialize(contextSerializer)
        val dispatch = Dispatch(getPriority(payload), serialized)
        dispatchSubject.onNext(dispatch)
    }

    /**
     * A payload without its own priority falls back to the default priority's weight.
     */
    private fun getPriority(payload: LogRecord): Int = payload.priority?.weight ?: defaultPriority.weight

}
