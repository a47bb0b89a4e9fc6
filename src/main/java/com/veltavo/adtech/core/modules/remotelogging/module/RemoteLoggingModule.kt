/*
 * Subscribes to the coordinator's module inputs as soon as it is constructed and keeps the session
 * and content of the latest loaded stream. A loaded stream replaces the content and logs a
 * streamLoaded entry, and a player error logs a high-priority playerError entry. Each entry
 * carries the session and content last seen. All other events are ignored, and release ends the
 * subscription.
 */
package com.veltavo.adtech.core.modules.remotelogging.module

import com.veltavo.adtech.core.models.ContentMetadata
import com.veltavo.adtech.core.models.Session
import com.veltavo.adtech.core.modules.CoordinatorApi
import com.veltavo.adtech.core.modules.Module
import com.veltavo.adtech.core.modules.events.LoadedInitStreamEvent
import com.veltavo.adtech.core.modules.events.LoadedMetadataEvent
import com.veltavo.adtech.core.modules.events.PlaybackEvent
import com.veltavo.adtech.core.remotelogging.RemoteLogger
import com.veltavo.adtech.core.remotelogging.models.LogEntry
import com.veltavo.adtech.core.remotelogging.models.RemoteLogLevel
import com.veltavo.adtech.core.remotelogging.models.RemotePriority
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import kotlinx.serialization.Serializable

/**
 * Logs each loaded stream and each player error of a playback remotely. It publishes nothing.
 */
class RemoteLoggingModule(
    coordinatorApi: CoordinatorApi,
    private val remoteLogger: RemoteLogger
) : Module<Nothing> {

    /**
     * Observable.empty completes at once without emitting anything.
     */
    override val outputEvents: Observable<Nothing> = Observable.empty()

    /**
     * Both stay null until their event arrives, so an entry logged before then carries a null
     * session or null content.
     */
    private var session: Session? = null
    private var content: ContentMetadata? = null

    private val subscription: Disposable = coordinatorApi.moduleInputs.subscribe { event ->
        when (event) {
            is LoadedInitStreamEvent -> session = event.session
            is LoadedMetadataEvent -> {
                // Built before logging, so the streamLoaded entry and any later errors name the
                // newest stream.
                content = ContentMetadata(
                    event.videoId,
                    event.videoMetadata?.streamProviderSessionId,
                    event.programMetadata.videoContentType?.name
                )
                // The ad break count falls back to 0 when there is no playback-service response or
                // it lists no breaks.
                remoteLogger.log(
                    LogEntry("streamLoaded", "playback", RemoteLogLevel.INFO),
                    StreamLoaded(event.streamType.name, event.videoMetadata?.adBreaks?.size ?: 0),
                    StreamLoaded.serializer(),
                    session,
                    content
                )
            }
            is PlaybackEvent.PlayerError -> remoteLogger.log(
                LogEntry("playerError", "playback", RemoteLogLevel.ERROR, RemotePriority.HIGH),
                PlayerError(event.errorInfo.errorType.name, event.errorInfo.errorCode, event.errorInfo.errorDetails),
                PlayerError.serializer(),
                session,
                content
            )
        }
    }

    override fun release() {
        // Without this call, the subscription set up in the constructor keeps receiving events and
        // logging them.
        subscription.dispose()
    }

    @Serializable
    data class StreamLoaded(val streamType: String, val adBreakCount: Int)

    @Serializable
    data class PlayerError(val type: String, val code: Int, val details: String)

    class RemoteLoggingModuleConfig(private val remoteLogger: RemoteLogger) : Module.ModuleFactory {
        /**
         * Each create builds a new module, and all of them share the one logger the factory holds.
         */
        override fun create(coordinatorApi: CoordinatorApi): Module<*> = RemoteLoggingModule(coordinatorApi, remoteLogger)
    }
}
