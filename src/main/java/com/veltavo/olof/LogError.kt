package com.veltavo.olof

/**
 * Error details attached to an error-level log.
 */
interface LogError

/**
 * The log's message with the stack where the error object was made.
 */
class DebugError(
    val diagnostics: String?,
    val stack: String
) : LogError
