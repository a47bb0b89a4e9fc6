/*
 * Urgency of a remote log entry; LogEntry defaults to NORMAL.
 */
package com.veltavo.adtech.core.remotelogging.models

enum class RemotePriority {
    LOW,
    NORMAL,
    HIGH,
}
