/*
 * Adapts the SDK's RemoteLogger interface to an Olof LoggerClient. Each log call merges the fixed
 * RemoteLoggingConfig values, the optional session and content metadata, and the caller's typed
 * data into an AdTechOlofLogContext. That context is wrapped in an OlofLogRecord and handed to the
 * client together with a serializer built for the data's type.
 */
package com.veltavo.adtech.olof

import com.veltavo.adtech.core.models.ContentMetadata
import com.veltavo.adtech.core.models.Session
import com.veltavo.adtech.core.remotelogging.RemoteLogger
import com.veltavo.adtech.core.remotelogging.RemoteLoggingConfig
import com.veltavo.adtech.core.remotelogging.models.LogEntry
import com.veltavo.adtech.olof.models.AdTechOlofLogContext
import com.veltavo.olof.LogPayload
import com.veltavo.olof.LoggerClient
import kotlinx.serialization.KSerializer

public class OlofRemoteLogger(
    public val config: RemoteLoggingConfig,
    public val olofLogger: LoggerClient
) : RemoteLogger {

    /**
     * Derived once at construction, because the market in the config is not expected to change per
     * call.
     */
    private val appSuffix: String = config.market.sdkSuffix()

    override fun <T> log(
        log: LogEntry,
        data: T & Any,
        dataSerializer: KSerializer<T>,
        session: Session?,
        content: ContentMetadata?
    ) {
        // The context serializer is generic over T, so it is built per call from the caller's
        // serializer for the data payload.
        val serializer = AdTechOlofLogContext.serializer(dataSerializer)
        olofLogger.registerSerializer(serializer, buildLogRecord(log, data, session, content))
    }

    private fun <T> buildLogRecord(
        log: LogEntry,
        data: T & Any,
        session: Session?,
        content: ContentMetadata?
    ): LogPayload<AdTechOlofLogContext<T>> {
        // A missing session or content becomes empty strings rather than nulls, so every context
        // field is always a non-null string.
        val context = AdTechOlofLogContext<T>(
            eventStream = config.eventStream,
            serverUrl = config.serverUrl,
            adTechVersion = config.version,
            appSuffix = appSuffix,
            openMeasurement = config.openMeasurement,
            market = config.market.code,
            session = config.session.id,
            sessionGroup = config.session.group,
            platform = config.session.platform.name,
            sessionId = session?.sessionId.orEmpty(),
            videoId = content?.videoId.orEmpty(),
            streamProviderSessionId = content?.streamProviderSessionId.orEmpty(),
            contentType = content?.contentType.orEmpty(),
            event = log.name,
            logType = log.category,
            data = data
        )
        // The level and priority are converted through OlofMappings, and the tag and tracking id
        // pass through unchanged.
        return OlofLogRecord(
            tag = log.tag,
            level = log.level.toOlofLevel(),
            context = context,
            priority = log.priority.toOlofPriority(),
            trackingId = log.trackingId
        )
    }
}
