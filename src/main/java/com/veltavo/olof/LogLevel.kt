package com.veltavo.olof

/**
 * The severity of a log entry, written by name into the envelope's level.
 */
enum class LogLevel {
    DEBUG,
    INFO,
    WARN,
    ERROR,
    FATAL,
    REPORT
}
