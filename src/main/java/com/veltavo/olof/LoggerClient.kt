package com.veltavo.olof

import android.content.Context
import kotlinx.serialization.KSerializer

/**
 * Defines a contract for a logger client capable of registering additional serializers as well
 * as dispatching logs.
 */
interface LoggerClient {
    /**
     * Make the client aware of other [KSerializer] implementations it needs to be aware of in order
     * to pre-serialize the payloads dispatched by this client.
     *
     * Each serializer must be paired with its own [payload] so that when the logger dispatches a
     * particular payload it knows which serializer implementation should be used to convert it to
     * JSON.
     */
    fun <T : Any> registerSerializer(serializer: KSerializer<T>, payload: LogPayload<T>)

    /**
     * Produces fully-configured [LoggerClient] instances.
     */
    companion object Factory {
        /**
         * Instantiate a fully configured infrastructure for the logger client based on the provided
         * [config] and the optional [context].
         */
        fun create(config: LoggerConfig, context: Context?): LoggerClient {
            // The builder validates the config in its constructor, so an invalid config throws
            // IllegalStateException here, before build runs. A null context leaves the dispatcher
            // without connectivity updates.
            return LoggerClientBuilder(config, context)
                .build()
        }
    }
}
