/*
 * Snapshots a LoggerConfig into a kotlinx-serializable form, copying its fields and nested
 * dispatch settings while masking the username and password; version and serializersModule are not
 * carried over.
 */
package com.veltavo.olof

import kotlinx.serialization.Serializable

@Serializable
class SerializableLoggerConfig(
    override val loggerNamespace: String,
    override val endpointUrl: String,
    override val username: String,
    override val password: String,
    override val teamName: String,
    override val appName: String,
    override val dispatchConfig: DispatchConfigImpl?,
) : LoggerConfig {
    /**
     * Masks the username and password so that shared secrets don't end up in the logs.
     */
    constructor(config: LoggerConfig) : this(
        loggerNamespace = config.loggerNamespace,
        endpointUrl = config.endpointUrl,
        username = config.username.maskSecret(),
        password = config.password.maskSecret(),
        teamName = config.teamName,
        appName = config.appName,
        dispatchConfig = config.dispatchConfig?.let { DispatchConfigImpl(dispatchConfig = it) }
    )

    /**
     * Null dispatch settings are copied unchanged rather than resolved to the builder defaults.
     */
    @Serializable
    class DispatchConfigImpl(
        override val targetBatchSize: Int?,
        override val batchIntervalMillis: Long?,
        override val maxQueueSize: Int?
    ) : LoggerConfig.DispatchConfig {
        constructor(dispatchConfig: LoggerConfig.DispatchConfig) : this(
            targetBatchSize = dispatchConfig.targetBatchSize,
            batchIntervalMillis = dispatchConfig.batchIntervalMillis,
            maxQueueSize = dispatchConfig.maxQueueSize
        )
    }

    companion object {
        /**
         * Keeps the first and last characters and replaces everything between them with eight
         * asterisks, so "secret" becomes "s********t"; an empty string stays empty, and one- or
         * two-character values become only asterisks so no character is shown.
         */
        fun String.maskSecret(): String = when (length) {
            0 -> ""
            1, 2 -> "********"
            else -> replaceRange(1..length - 2, "********")
        }
    }
}
