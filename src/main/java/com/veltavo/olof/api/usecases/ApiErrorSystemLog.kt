/*
 * Wraps an API error body, possibly null, as an error-level system log.
 */
package com.veltavo.olof.api.usecases

import com.veltavo.olof.LogLevel
import com.veltavo.olof.api.ErrorBody
import com.veltavo.olof.system.SystemLog

/**
 * A system log for API errors.
 */
internal class ApiErrorSystemLog(
    override val payload: ErrorBody?
) : SystemLog<ErrorBody?> {

    /**
     * Starts unset; callers may assign it.
     */
    override var message: String? = null
    override val level: LogLevel = LogLevel.ERROR
}
