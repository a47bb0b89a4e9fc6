/*
 * Connects a video player's SSAI plugin callbacks to a playback coordinator and sends the
 * coordinator's outputs back to the player's SsaiController. Player callbacks either emit
 * CoordinatorEvents straight onto adapterEvents or push values into private subjects.
 * PerPluginLifecycleReactor is given those subjects plus a stream factory, and every event its
 * workflow produces is emitted too. In the other direction, seek events and ad UI signals from the
 * coordinator's module outputs reach the controller on the main scheduler, and the coordinator
 * timeline refreshes the cached ad breaks used to adjust seeks. The coordinator is built during
 * construction, and dispose tears down all subscriptions and releases it.
 */
package com.veltavo.adtech.core.adapters.luna

import android.widget.FrameLayout
import com.veltavo.adtech.common.MediaPosition
import com.veltavo.adtech.common.OptionalResult
import com.veltavo.adtech.common.PdtUtils
import com.veltavo.adtech.common.SchedulerProvider
import com.veltavo.adtech.common.extensions.addTo
import com.veltavo.adtech.common.extensions.findActivity
import com.veltavo.adtech.common.orNull
import com.veltavo.adtech.common.toOptionalResult
import com.veltavo.adtech.core.adapters.luna.adui.mapAdUiSignals
import com.veltavo.adtech.core.adapters.luna.adui.toLunaAdBreaks
import com.veltavo.adtech.core.adapters.luna.adui.toObstructions
import com.veltavo.adtech.core.adapters.luna.helpers.DefaultPlayheadProvider
import com.veltavo.adtech.core.adapters.luna.helpers.LivePlayheadProvider
import com.veltavo.adtech.core.adapters.luna.helpers.fromParams
import com.veltavo.adtech.core.adapters.luna.helpers.toMetadata
import com.veltavo.adtech.core.adapters.luna.pauseads.toPauseCreatives
import com.veltavo.adtech.core.adapters.luna.usecases.PerPluginLifecycleReactor
import com.veltavo.adtech.core.adapters.luna.usecases.PlaybackRequestUseCase
import com.veltavo.adtech.core.adapters.luna.usecases.PlayerErrorEventMapper
import com.veltavo.adtech.core.adapters.luna.usecases.PluginStreamUseCase
import com.veltavo.adtech.core.adapters.playbackservice.request.create
import com.veltavo.adtech.core.adapters.playbackservice.request.toJson
import com.veltavo.adtech.core.coordinator.PlaybackCoordinator
import com.veltavo.adtech.core.coordinator.events.AdapterEvent
import com.veltavo.adtech.core.coordinator.events.CoordinatorEvent
import com.veltavo.adtech.core.models.PlaybackResponse
import com.veltavo.adtech.core.models.Session
import com.veltavo.adtech.core.models.StreamProvider
import com.veltavo.adtech.core.models.StreamProviderMapper
import com.veltavo.adtech.core.models.StreamType
import com.veltavo.adtech.core.models.TimelinePositionUtils
import com.veltavo.adtech.core.models.ads.AdBreak
import com.veltavo.adtech.core.modules.aduisignaling.AdUiSignalingModuleOutputEvent
import com.veltavo.adtech.core.modules.events.PluginSeekEvent
import com.veltavo.adtech.googlepal.adapter.NonceException
import com.veltavo.player.cast.state.CastState
import com.veltavo.videoplayer.common.contentmodel.ContentItem
import com.veltavo.videoplayer.common.core.MediaMetaData
import com.veltavo.videoplayer.common.core.SeekRequest
import com.veltavo.videoplayer.common.core.VideoPlayerState
import com.veltavo.videoplayer.common.plugin.PlayerLifecycleEvent
import com.veltavo.videoplayer.common.plugin.PluginAppMetadata
import com.veltavo.videoplayer.common.plugin.PluginFlag
import com.veltavo.videoplayer.common.plugin.PluginListener
import com.veltavo.videoplayer.common.plugin.PluginPlayerApi
import com.veltavo.videoplayer.common.plugin.ads.AdEventType
import com.veltavo.videoplayer.common.plugin.ads.ssai.AdTechPluginContainer
import com.veltavo.videoplayer.common.plugin.ads.ssai.SsaiController
import com.veltavo.videoplayer.common.plugin.ads.ssai.SsaiEventListener
import com.veltavo.videoplayer.common.plugin.ads.ssai.SsaiPlugin
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import timber.log.Timber
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

/**
 * The bootstrap lambda runs during property initialisation with this adapter as receiver.
 * Properties declared after coordinatorApi, such as adBreaks, typeMapper and the subjects, are
 * still unset when it runs, so the lambda must not touch them.
 */
class LunaSsaiAdapter(
    adTechPluginContainer: AdTechPluginContainer,
    bootstrapCoordinatorAndModules: LunaSsaiAdapter.() -> PlaybackCoordinator,
    private val config: LunaPlayerPluginConfig,
    private val parsePlaybackResponse: (String, StreamProvider) -> PlaybackResponse,
    private val timeConverter: PlayerTimeConverter,
    private val schedulerProvider: SchedulerProvider = SchedulerProvider.default()
) : SsaiPlugin<LunaPlayerPluginConfig>,
    SsaiEventListener,
    PluginListener {
    private val disposables = CompositeDisposable()
    private val sessionHolder = config.userSessionIdStorageProvider
    /**
     * Snapshot taken once at construction. onAppMetadata compares against this value, not against
     * whatever the holder stores later.
     */
    private val sessionId = sessionHolder.getSessionId()
    private var streamInfo: Session? = null
    private var isCasting: Boolean = false
    val ssaiController: SsaiController = adTechPluginContainer.ssaiController
    /**
     * Held weakly so the adapter does not keep the layout alive. It is null when the container has
     * no UI layout.
     */
    val layoutRef: WeakReference<FrameLayout>? = adTechPluginContainer.uiLayout?.let { WeakReference(it) }

    /**
     * PublishSubject, so subscribers that attach later miss earlier events. It is declared before
     * coordinatorApi so the bootstrap lambda can already subscribe to adapterEvents.
     */
    private val adapterEventsSubject: PublishSubject<CoordinatorEvent> = PublishSubject.create()
    val adapterEvents: Observable<CoordinatorEvent> = adapterEventsSubject
    private val coordinatorApi: PlaybackCoordinator = bootstrapCoordinatorAndModules(this)
    /**
     * Replaced on every timeline emission and read by onSeekRequested. It stays empty until the
     * coordinator's timeline first emits.
     */
    private var adBreaks = emptyList<AdBreak>()
    private val typeMapper = PlayerEnumMapper()

    private val playerStateSubject = PublishSubject.create<VideoPlayerState>()
    private val castEndedSubject = PublishSubject.create<Boolean>()
    private val videoFormatSubject = PublishSubject.create<MediaMetaData.VideoRendererFormat>()
    private val adEventSubject = PublishSubject.create<AdEventType.AdClicked>()
    private val palRequestSubject = PublishSubject.create<Boolean>()
    private val loadedMetadataSubject = PublishSubject.create<AdapterEvent.LoadedPlaybackMetadata>()
    /**
     * BehaviorSubject keeps the latest player API for subscribers that arrive late. The Publish
     * subjects drop values sent before anyone subscribes.
     */
    private val playerApiSubject = BehaviorSubject.create<PluginPlayerApi>()
    private val releaseSubject = PublishSubject.create<Any>()

    init {
        // The converter gets the coordinator before any position callback can reach it.
        timeConverter.setCoordinatorApi(coordinatorApi)
        // Invoked by the reactor with the player API and stream type. VOD and STARTOVER get
        // DefaultPlayheadProvider and SIMULCAST gets LivePlayheadProvider. The when has no else,
        // so a new StreamType needs its own branch. Player width and height are read each time the
        // factory runs, not once at construction.
        val streamFactory: (PluginPlayerApi, StreamType) -> Observable<CoordinatorEvent> =
            { pluginApi, streamType ->
                val playheadProvider = when (streamType) {
                    StreamType.VOD, StreamType.STARTOVER -> DefaultPlayheadProvider(pluginApi)
                    StreamType.SIMULCAST -> LivePlayheadProvider(pluginApi)
                }
                PluginStreamUseCase(
                    player = pluginApi,
                    playerStateSubject = playerStateSubject,
                    videoMetaDataSubject = videoFormatSubject,
                    adEventSubject = adEventSubject,
                    playerWidth = ssaiController.getPlayerWidth(),
                    playerHeight = ssaiController.getPlayerHeight(),
                    adUiSubject = ssaiController.getAdUiSignalSubject(),
                    obstructionUseCase = ssaiController.getObstructionUseCase(),
                    castEndedSubject = castEndedSubject,
                    playerReleaseSubject = releaseSubject,
                    playbackRequestUseCase = PlaybackRequestUseCase(
                        config.heartbeatStep,
                        playheadProvider,
                        typeMapper,
                        schedulerProvider
                    ),
                    schedulerProvider = schedulerProvider
                ).start()
            }
        val errorUseCase = PlayerErrorEventMapper(typeMapper)
        // The reactor reads the shared subjects that the callbacks below feed, and each event of
        // its workflow is forwarded through emit.
        PerPluginLifecycleReactor(
            pluginPalRequest = palRequestSubject,
            metadataLoaded = loadedMetadataSubject,
            palPlayerApi = playerApiSubject,
            pluginReleaseSubject = releaseSubject,
            playerStateSubject = playerStateSubject,
            castEndedSubject = castEndedSubject,
            streamFactory = streamFactory,
            errorUseCase = errorUseCase
        ).workflow().subscribe { emit(it) }
            .addTo(disposables)

        // Stream position is converted to milliseconds and the seek is applied on the main
        // scheduler.
        coordinatorApi.moduleOutputs
            .ofType(PluginSeekEvent::class.java)
            .observeOn(schedulerProvider.main())
            .subscribe { seekEvent ->
                ssaiController.seek(seekEvent.streamPosition.toMillis())
            }.addTo(disposables)

        // Ad UI signaling outputs are mapped to signals and merged with pause-ad creatives. Both
        // kinds go to the controller on the main scheduler.
        val debugEventStream = coordinatorApi.moduleOutputs
            .ofType<AdUiSignalingModuleOutputEvent>(AdUiSignalingModuleOutputEvent::class.java)
        Observable.merge(
            mapAdUiSignals(debugEventStream),
            coordinatorApi.moduleOutputs.toPauseCreatives()
        )
            .observeOn(schedulerProvider.main())
            .subscribe {
                ssaiController.sendAdUiSignal(it)
                Timber.d("Sent Ad UI signal $it")
            }
            .addTo(disposables)
        // There is no observeOn here, so adBreaks is written on whatever thread the timeline emits
        // on.
        coordinatorApi.timeline.subscribe {
            adBreaks = it.adBreaks
        }.addTo(disposables)

        adapterEventsSubject.subscribe { event ->
            Timber.d(event.toString())
        }.addTo(disposables)
    }

    /**
     * The subject completes first so downstream observers receive onComplete before the
     * subscriptions are cleared. clear leaves the composite reusable. The coordinator is released
     * last.
     */
    fun dispose() {
        adapterEventsSubject.onComplete()
        disposables.clear()
        coordinatorApi.release()
    }

    /**
     * Returns false when there is no layout, the layout has been collected, or no Activity is
     * found from its context.
     */
    fun isHostFinishing(): Boolean {
        return layoutRef?.get()
            ?.context
            ?.findActivity()
            ?.isFinishing ?: false
    }

    fun emit(event: CoordinatorEvent) {
        adapterEventsSubject.onNext(event)
    }

    /***** [ Luna callback implementations ] *****/
    // region Public interface implementation

    override val listenerFor: List<PluginFlag>
        get() = PluginFlag.values().toList()

    /**
     * called on Luna Player lifecycle events.
     * On ON_PAUSE the player is released only when the host Activity is finishing;
     * on ON_DESTROY all resources are disposed and released.
     */
    override fun onLifecycleEvent(event: PlayerLifecycleEvent) {
        Timber.d("On life cycle event: $event")
        when (event) {
            PlayerLifecycleEvent.ON_PAUSE -> {
                // Signals release only; disposal waits for ON_DESTROY.
                if (isHostFinishing()) {
                    releaseSubject.onNext(true)
                }
            }
            PlayerLifecycleEvent.ON_DESTROY -> dispose()
            else -> Unit
        }
    }

    /**
     * SessionStartedEvent is emitted before any session id update. streamInfo is later required by
     * buildStreamRequest.
     */
    override fun onAppMetadata(appMetadata: PluginAppMetadata) {
        val session = fromParams(config.sessionMetadataKeys, appMetadata.params)
        streamInfo = session
        emit(AdapterEvent.SessionStartedEvent(session))
        streamInfo?.let {
            // A null overrideSessionId counts as false. The stored id is overwritten only when the
            // new session differs from the construction-time snapshot.
            if (it.overrideSessionId == true && it.sessionId != sessionId) {
                sessionHolder.setSessionId(it.sessionId)
            }
        }
    }

    /**
     * Feeds the reactor and any running stream use case.
     */
    override fun onVideoPlayerStateChanged(videoPlayerState: VideoPlayerState) {
        playerStateSubject.onNext(videoPlayerState)
    }

    /**
     * Signals the PAL request, emits PlayRequest then StreamRequest unless casting, and then
     * resolves the nonce. The resulting Observable emits at most one JSON string.
     */
    override fun createPlaybackRequest(
        hasPreviousPlay: Boolean,
        videoId: String,
        playbackSessionId: String
    ): Observable<String> {
        palRequestSubject.onNext(hasPreviousPlay)
        val streamRequest = AdapterEvent.StreamRequest(
            hasPreviousPlay,
            videoId,
            playbackSessionId
        )
        val playRequest = AdapterEvent.PlayRequest(
            hasPreviousPlay,
            videoId,
            playbackSessionId
        )

        if (!isCasting) {
            emit(playRequest)
            emit(streamRequest)
        }

        // A missing nonce provider becomes a NullNonceLoader error, and onErrorReturn turns any
        // nonce failure into Absent, so nonce problems never fail the request.
        return (config.palNonceProvider?.nonce
            ?: Single.error<String>(NonceException.NullNonceLoader()))
            .map { it.toOptionalResult() }
            .onErrorReturn { throwable ->
                Timber.d("failed to generate Nonce: $throwable")
                OptionalResult.Absent
            }
            .flatMapMaybe { palNonce ->
                Maybe.fromCallable<String> {
                    buildStreamRequest(
                        streamRequest,
                        playbackSessionId,
                        palNonce
                    )
                }
            }
            .toObservable()
    }

    /**
     * Uses the holder's current session id, which may already reflect an override applied in
     * onAppMetadata, rather than the construction-time snapshot. A missing nonce is passed as
     * null.
     */
    private fun buildStreamRequest(
        streamRequest: AdapterEvent.StreamRequest,
        playbackSessionId: String,
        palNonce: OptionalResult<String>
    ): String? {
        return streamInfo?.let { session ->
            create(
                config.coreConfig,
                session,
                sessionHolder.getSessionId(),
                false,
                streamRequest.videoId,
                palNonce.orNull()
            ).toJson()
        }
    }

    /**
     * when the metadata is loaded we add all the relevant information to the AdapterEvent.LoadedPlaybackMetadata event elements.
     */
    override fun onMediaLoaded(mediaItem: ContentItem, appMetadata: PluginAppMetadata) {
        Timber.d("On media loaded")
        // While casting, the media is only handed to the controller. No metadata event is emitted
        // and no ad breaks are loaded.
        if (isCasting) {
            ssaiController.loadMedia(mediaItem)
            return
        }

        // Safe casts turn any non-String extra into null, which routes to the branch without SSAI.
        val ssaiInfoString = mediaItem.extras["SSAI_INFO"] as? String?
        val ssaiProviderString = mediaItem.extras["SSAI_PROVIDER"] as? String?
        val ssaiProvider = ssaiProviderString?.let { StreamProviderMapper.fromString(it) }
        val metadata = toMetadata(mediaItem)
        val providerType = PlayerEnumMapper().mapAutoplayTrigger(mediaItem.playbackInfo?.startType)
        // Defaults to VOD when the content item has no playback info or stream type.
        val streamType = mediaItem.playbackInfo?.streamType?.let {
            with(PlayerEnumMapper()) { it.mapStreamType() }
        } ?: StreamType.VOD

        // Both the SSAI info and a recognised provider are needed to parse; if either is missing,
        // the else branch runs.
        if (ssaiInfoString != null && ssaiProvider != null) {
            // Parsing runs on the io scheduler and results arrive on main. A parse failure is
            // logged and still yields metadata with a null response but the provider kept, so
            // exactly one LoadedPlaybackMetadata is produced either way.
            Single.fromCallable { parsePlaybackResponse(ssaiInfoString, ssaiProvider) }
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.main())
                .map { playbackResponse ->
                    AdapterEvent.LoadedPlaybackMetadata(
                        metadata,
                        playbackResponse,
                        ssaiProvider,
                        providerType,
                        streamType
                    )
                }
                .doOnError {
                    Timber.d("Failed to parse playback response: ${it.message}")
                }
                .onErrorReturn {
                    AdapterEvent.LoadedPlaybackMetadata(
                        metadata,
                        null,
                        ssaiProvider,
                        providerType,
                        streamType
                    )
                }
                .subscribe { loadedMetadata ->
                    emit(loadedMetadata)
                    // Here the event goes to adapterEvents before the reactor subject; the else
                    // branch uses the opposite order.
                    loadedMetadataSubject.onNext(loadedMetadata)
                    val adBreaks = loadedMetadata.playbackResponse?.adBreaks ?: emptyList()
                    // Ad breaks are loaded into the controller before the media, and an empty list
                    // is used when the response is null.
                    ssaiController.loadAdBreaks(toLunaAdBreaks(adBreaks))
                    ssaiController.loadMedia(mediaItem)
                    // A ContentUpdate at position 0 with the controller's current obstructions is
                    // sent only on this parsed path.
                    emit(
                        AdapterEvent.ContentUpdate(
                            MediaPosition(0),
                            PdtUtils.fromMillis(0),
                            toObstructions(ssaiController.obstructions),
                            null
                        )
                    )
                }
                .addTo(disposables)
        } else {
            // Without SSAI data, both the response and the provider are null. No ContentUpdate is
            // emitted here.
            val loadedMetadataEvent = AdapterEvent.LoadedPlaybackMetadata(
                metadata,
                null,
                null,
                providerType,
                streamType
            )
            loadedMetadataSubject.onNext(loadedMetadataEvent)
            emit(loadedMetadataEvent)
            ssaiController.loadAdBreaks(listOf())
            ssaiController.loadMedia(mediaItem)
        }
    }

    /**
     * Content and stream targets are both adjusted against the cached adBreaks. The stream
     * position is given explicitly in milliseconds, while the content position uses
     * MediaPosition's default unit.
     */
    override fun onSeekRequested(seekRequest: SeekRequest) {
        val targetContentPosition = TimelinePositionUtils.adjustForAdBreaks(
            MediaPosition(seekRequest.contentPosition),
            adBreaks
        )
        // The PDT value is derived from the ad-adjusted content position.
        val pdtPosition = PdtUtils.toPdtMillis(targetContentPosition)
        val streamTargetPosition = TimelinePositionUtils.adjustForAdBreaks(
            MediaPosition(seekRequest.streamPositionMs, TimeUnit.MILLISECONDS),
            adBreaks
        )
        val type = with(typeMapper) { seekRequest.seekType.mapInitiator() }

        emit(AdapterEvent.SeekRequested(
            targetContentPosition,
            pdtPosition,
            streamTargetPosition,
            type,
            null
        ))
    }

    override fun onPlayerApiAvailable(playerApi: PluginPlayerApi) {
        // Replayed to later subscribers through the BehaviorSubject.
        playerApiSubject.onNext(playerApi)
    }

    override fun onVideoMetaData(videoMetaData: MediaMetaData) {
        // Only renderer-format metadata is forwarded; every other kind is ignored.
        if (videoMetaData is MediaMetaData.VideoRendererFormat) {
            videoFormatSubject.onNext(videoMetaData)
        }
    }

    override fun onAdEvent(event: AdEventType) {
        Timber.d("On Ad event")
        // Only AdClicked events are forwarded; every other ad event is only logged.
        if (event is AdEventType.AdClicked) {
            adEventSubject.onNext(event)
        }
    }

    override fun currentPositionMs(): Long {
        // Delegates to the converter, which received the coordinator in init.
        return timeConverter.getCurrentPlayerTime()
    }

    override fun convertPositionMs(positionMs: Long): Long {
        return timeConverter.convertTime(positionMs)
    }

    override fun onCastStateChanged(castState: CastState) {
        Timber.d("On Cast State Changed - $castState")
        // Any state other than Connected just clears isCasting and emits nothing. On connect,
        // castEndedSubject receives true and release is signalled, and createPlaybackRequest and
        // onMediaLoaded then skip their events.
        isCasting = castState is CastState.Connected
        if (isCasting) {
            castEndedSubject.onNext(true)
            release()
        }
    }

    /**
     * Only signals releaseSubject. Subscriptions and the coordinator remain until dispose.
     */
    override fun release() {
        Timber.d("On Player release")
        releaseSubject.onNext(true)
    }
    // endregion
}
