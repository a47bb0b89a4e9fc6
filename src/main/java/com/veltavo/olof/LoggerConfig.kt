package com.veltavo.olof

import kotlinx.serialization.modules.SerializersModule

/**
 * Local configuration for the LoggerClient to be used to ensure specific values are correctly set
 * when dispatching logs, as well as to configure the dispatching mechanism, depending on the
 * client requirements.
 *
 * Optional dispatch parameters are enumerated in the [DispatchConfig] subinterface. Properties
 * with a default getter may be left unimplemented.
 */
interface LoggerConfig {
    /**
     * Contains all the configuration intended to tune how logs are dispatched internally by the
     * client.
     */
    interface DispatchConfig {
        /**
         * The maximum number of logs to be kept in the dispatch queue.
         * @default (null) 1000 (logs)
         */
        val maxQueueSize: Int?

        /**
         * The number of logs to dispatch on every API call.
         * @default (null) 5 (logs)
         */
        val targetBatchSize: Int?

        /**
         * How long to wait **in milliseconds** to deliver a single dispatch batch.
         * @default (null) 5000 (ms)
         */
        val batchIntervalMillis: Long?
    }

    /**
     * Serializers module to be used when transforming the log payload into JSON, allowing
     * consuming applications to provide serializers for their own types. None by default.
     */
    val serializersModule: SerializersModule?
        get() = null

    /**
     * The endpoint url of the remote logger API where logs are posted.
     */
    val endpointUrl: String

    /**
     * The username used to access the remote logger API.
     */
    val username: String

    /**
     * The password used to access the remote logger API.
     */
    val password: String

    /**
     * A namespace specific to the logical dimension where logs are dispatched.
     */
    val loggerNamespace: String

    /**
     * The release version of the client being logged. None by default.
     */
    val version: String?
        get() = null

    /**
     * The team name owning the client codebase being logged.
     */
    val teamName: String

    /**
     * Name of the application being logged within the logger namespace.
     */
    val appName: String

    /**
     * Internal dispatch configuration intended to use with caution. When absent, default values
     * are used for every dispatch property.
     */
    val dispatchConfig: DispatchConfig?
        get() = null
}
