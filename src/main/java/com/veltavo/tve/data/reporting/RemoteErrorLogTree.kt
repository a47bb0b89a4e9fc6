package com.veltavo.tve.data.reporting

import android.util.Log
import com.veltavo.tve.domain.usecases.ConfigManager
import timber.log.Timber

/**
 * Timber tree delegate used to report errors or messages from Timber logs to an error reporting service.
 *
 * @param errorReporter Used to report the error/message to a service.
 * @param getConfigUseCase Used to check the config for the minimum reportable log level.
 */
class RemoteErrorLogTree(
    private val errorReporter: ErrorReporter,
    private val getConfigUseCase: ConfigManager
) : Timber.Tree() {

    /**
     * Minimum log level that gets reported.
     */
    private var minLogLevel: Int = Log.ERROR

    /**
     * Subscribes to the config use case in order to retrieve the minimum log level to report.
     */
    init {
        // Until the first config update arrives, minLogLevel stays Log.ERROR. The disposable is
        // not kept, and a stream error only gets logged.
        getConfigUseCase.observeConfigUpdates()
            .subscribe({ applyLoggingConfig(it) }, { logConfigError(it) })
    }

    /**
     * Sets the minimum log level for reporting in the tree from the current features config.
     *
     * @param config Signal that the config was updated.
     */
    fun applyLoggingConfig(config: Unit) {
        // A null features config or missing logging level falls back to Log.ERROR. Android levels
        // run from VERBOSE (2) to ASSERT (7), so a configured 5 (WARN) reports warnings, errors
        // and asserts.
        minLogLevel = getConfigUseCase.getFeaturesConfig()?.logging?.level
            ?: Log.ERROR
    }

    /**
     * Logs an error message during the config fetch.
     *
     * @param throwable The error that occurred when fetching the config.
     */
    fun logConfigError(throwable: Throwable) {
        Timber.e(throwable)
    }

    /**
     * Overrides the super implementation to provide the desired log level as the crash level.
     * The first operand is the build type of this build.
     */
    override fun isLoggable(tag: String?, priority: Int): Boolean {
        // Unless the build type is debug, only priority decides: with minLogLevel at Log.WARN (5),
        // a Log.INFO (4) entry returns false.
        return "release".equals("debug", ignoreCase = true) ||
                priority >= minLogLevel
    }

    /**
     * Passes the message to the underlying error reporting service.
     *
     * @param priority Log entry level/priority
     * @param tag Log entry tag
     * @param message Log entry message
     * @param t Log entry exception
     */
    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        if (Timber.treeCount == 1) {
            Log.println(priority, tag, message)
        }

        // The level is checked again here so entries below minLogLevel are not reported even when
        // the check above let them through for a debug build.
        if (priority >= minLogLevel) {
            // A null tag becomes an empty string, since the properties map holds no null values.
            val extraProperties = mapOf(
                "logLevel" to levelName(priority),
                "tag" to (tag ?: "")
            )
            // When a throwable is present the message text itself is not reported.
            if (t != null) {
                errorReporter.recordException(t, extraProperties)
            } else {
                errorReporter.recordMessage(message, extraProperties)
            }
        }
    }

    /**
     * Translates the [priority] of the log level as returned by Android to a readable name.
     */
    fun levelName(priority: Int) = when (priority) {
        // Priorities outside VERBOSE to ASSERT map to "Unknown".
        Log.ERROR -> "Error"
        Log.WARN -> "Warn"
        Log.ASSERT -> "Assert"
        Log.DEBUG -> "Debug"
        Log.INFO -> "Info"
        Log.VERBOSE -> "Verbose"
        else -> "Unknown"
    }

    companion object {
        /**
         * Inspects the build type of this build in order to determine whether to use a no-op log tree.
         */
        fun create(errorReporter: ErrorReporter, getConfigUseCase: ConfigManager): Timber.Tree {
            // Stage and debug build types get a NoOpLogTree; any other build type gets the remote
            // tree, which subscribes to config updates on construction.
            return when {
                "release".equals("stage", ignoreCase = true) -> {
                    // Stage builds use a stub delegate
                    NoOpLogTree()
                }
                "release".equals("debug", ignoreCase = true) -> {
                    // Debug builds use a stub delegate as well
                    NoOpLogTree()
                }
                else -> {
                    RemoteErrorLogTree(errorReporter, getConfigUseCase)
                }
            }
        }
    }
}
