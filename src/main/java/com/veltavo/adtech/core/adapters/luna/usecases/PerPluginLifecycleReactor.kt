/*
 * Wires one plugin's observable inputs into a StreamEventsUseCase and returns the coordinator
 * events that use case produces. Each player API emission becomes a registered stream with a new,
 * empty ContentItem. Full video player states are cut down to their PlayerState before the use
 * case sees them. Building each stream's events and spotting errors before start are handed to the
 * injected factory and PlayerErrorEventMapper.
 */
package com.veltavo.adtech.core.adapters.luna.usecases

import com.veltavo.adtech.core.coordinator.events.AdapterEvent
import com.veltavo.adtech.core.coordinator.events.CoordinatorEvent
import com.veltavo.adtech.core.models.StreamType
import com.veltavo.videoplayer.common.contentmodel.ContentItem
import com.veltavo.videoplayer.common.core.PlayerState
import com.veltavo.videoplayer.common.core.VideoPlayerState
import com.veltavo.videoplayer.common.plugin.PluginPlayerApi
import com.veltavo.videoplayer.common.plugin.RegisteredStream
import io.reactivex.Observable

/**
 * Follows one plugin through its playbacks: for each stream request it waits for the player and
 * the loaded media, then reports that stream's events, until the viewer leaves, the player fails
 * first, or casting starts.
 */
internal class PerPluginLifecycleReactor(
    private val pluginPalRequest: Observable<Boolean>,
    private val metadataLoaded: Observable<AdapterEvent.LoadedPlaybackMetadata>,
    private val palPlayerApi: Observable<PluginPlayerApi>,
    private val pluginReleaseSubject: Observable<*>,
    private val playerStateSubject: Observable<VideoPlayerState>,
    private val castEndedSubject: Observable<Boolean>,
    private val streamFactory: (PluginPlayerApi, StreamType) -> Observable<CoordinatorEvent>,
    private val errorUseCase: PlayerErrorEventMapper
) {
    /**
     * The inputs are reshaped here, not in StreamEventsUseCase. The stream factory gets only the
     * player API of the registered stream, plus the stream type the use case supplies. The release
     * and cast observables are passed through unchanged as exit and cast signals.
     */
    fun workflow(): Observable<CoordinatorEvent> = StreamEventsUseCase(
        streamRequests = pluginPalRequest,
        mediaLoadedMetadata = metadataLoaded,
        registered = palPlayerApi.map { RegisteredStream(it, ContentItem()) },
        lifecycleExits = pluginReleaseSubject,
        playerEvents = playerStateSubject.map<PlayerState> { it.state },
        castConnectedEvents = castEndedSubject,
        buildEventsPerStreamObservable = { stream, streamType -> streamFactory(stream.playerApi, streamType) },
        detectPlayerErrorBeforeStartUseCase = object : StreamEventsUseCase.DetectPlayerErrorBeforeStartUseCase {
            // Adapts PlayerErrorEventMapper to the use case's interface by passing the player
            // states it is given straight to transform.
            override fun execute(playerEvents: Observable<PlayerState>): Observable<CoordinatorEvent> =
                errorUseCase.transform(playerEvents)
        }
    ).streamEvents()
}
