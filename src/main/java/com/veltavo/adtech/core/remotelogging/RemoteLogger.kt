package com.veltavo.adtech.core.remotelogging

import com.veltavo.adtech.core.models.ContentMetadata
import com.veltavo.adtech.core.models.Session
import com.veltavo.adtech.core.remotelogging.models.LogEntry
import kotlinx.serialization.KSerializer

/**
 * Sends log entries to a remote log service, with the session and content they concern.
 */
interface RemoteLogger {
    fun <T> log(
        log: LogEntry,
        data: T & Any,
        dataSerializer: KSerializer<T>,
        session: Session?,
        content: ContentMetadata?
    )
}
