/*
 * Severity of a remote log entry, declared from DEBUG up to FATAL.
 */
package com.veltavo.adtech.core.remotelogging.models

enum class RemoteLogLevel {
    DEBUG,
    INFO,
    WARN,
    ERROR,
    FATAL,
}
