package com.veltavo.olof

/**
 * A simple helper class to execute validations on [LoggerConfig] configuration, ensuring that the
 * values are correctly defined to work properly.
 */
class ConfigValidator {
    /**
     * Null values are skipped so the builder's defaults apply; only values that are set must be
     * positive, so zero and negatives are rejected.
     */
    private fun validateDispatchConfig(dispatchConfig: LoggerConfig.DispatchConfig) {
        (dispatchConfig.maxQueueSize)?.let { maxQueueSize ->
            check(maxQueueSize > 0) { "Maximum queue size must be greater than 0" }
        }

        (dispatchConfig.targetBatchSize)?.let { targetBatchSize ->
            check(targetBatchSize > 0) { "Target dispatch batch size must be greater than 0" }
        }

        (dispatchConfig.batchIntervalMillis)?.let { batchIntervalMillis ->
            check(batchIntervalMillis > 0) { "Dispatch batch interval must be greater than 0" }
        }
    }

    /**
     * Ensures that the values of this configuration are all defined in the way they are expected.
     */
    fun LoggerConfig.validate() {
        // Blank means empty or whitespace-only. Each check throws IllegalStateException, so only
        // the first failing field is reported.
        check(loggerNamespace.isNotBlank()) { "Must provide a logger namespace for the client application" }
        check(endpointUrl.isNotBlank()) { "Must the endpoint url for the remote logger API" }
        check(username.isNotBlank()) { "Must provide a username to access the remote logger API" }
        check(password.isNotBlank()) { "Must provide a password to access the remote logger API" }
        check(teamName.isNotBlank()) { "Must provide the team name owning the application being logged" }
        check(appName.isNotBlank()) { "Must provide the name of the application being logged" }

        // A missing dispatch config is never validated; every dispatch value then falls back to
        // its default.
        dispatchConfig?.also(::validateDispatchConfig)
    }
}
