package com.veltavo.adtech.core.remotelogging.models

/**
 * What a remote log entry is: its [name] and [category], how severe and urgent it is.
 */
data class LogEntry(
    val name: String,
    val category: String,
    val level: RemoteLogLevel,
    val priority: RemotePriority = RemotePriority.NORMAL,
    val tag: String? = null,
    val trackingId: String? = null
)
