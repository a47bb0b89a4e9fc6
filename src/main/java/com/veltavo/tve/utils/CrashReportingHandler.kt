package com.veltavo.tve.utils

import android.content.Context
import com.veltavo.tve.data.reporting.ErrorReporter
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * Records an uncaught exception with the app's error reporter, then hands it to the handler that
 * was installed before this one.
 */
class CrashReportingHandler(
    private val context: Context,
    private val oldHandler: Thread.UncaughtExceptionHandler?
) : Thread.UncaughtExceptionHandler, KoinComponent {

    private val errorReporter: ErrorReporter by inject()

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        try {
            errorReporter.recordException(
                throwable,
                mapOf("thread" to thread.name, "package" to context.packageName)
            )
        } catch (e: Exception) {
            // Reporting must never hide the original crash.
        }
        oldHandler?.uncaughtException(thread, throwable)
    }
}
