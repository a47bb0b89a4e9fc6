package com.veltavo.olof

/**
 * Defines an interface for log records on the client capable of providing enough context to
 * re-create them to send to the remote API.
 */
interface LogRecord {
    /**
     * The main textual message that forms the log.
     */
    val message: String?

    /**
     * A descriptive tag describing where the log originated from, an identifier or any other string
     * of any length describing where in the codebase the log was sent.
     */
    val tag: String?

    /**
     * The priority of the log.
     */
    val priority: Priority?

    /**
     * The severity of the log entry.
     */
    val level: LogLevel
}
