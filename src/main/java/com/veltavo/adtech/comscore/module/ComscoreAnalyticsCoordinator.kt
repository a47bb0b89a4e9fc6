package com.veltavo.adtech.comscore.module

import com.veltavo.adtech.common.models.DevicePlatform
import com.veltavo.adtech.core.models.Session
import com.veltavo.adtech.core.modules.CoordinatorApi
import com.veltavo.adtech.core.modules.Module
import com.veltavo.adtech.core.modules.UserTrackingUseCase
import com.veltavo.adtech.core.modules.events.LoadedInitStreamEvent
import com.veltavo.adtech.core.modules.events.LoadedMetadataEvent
import com.veltavo.adtech.core.modules.events.mapLoadedStream
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import com.veltavo.adtech.comscore.module.SessionAction as ComscoreOutputEvent

/**
 * The ComscoreAnalyticsCoordinator drives Comscore streaming analytics from the coordinator's
 * playback events.
 *
 * When the stream metadata is loaded and tracking is allowed for the session, it emits the start
 * of the analytics and the playback session metadata, then the events derived from the
 * coordinator's event stream and finally the end of the playback session. When tracking is not
 * allowed, it asks for the streaming analytics to be released. Markets without Comscore metadata
 * emit nothing.
 *
 * On [release], the adapter is released and the output subject completes.
 *
 * @property comscoreAdapter The adapter released together with this module.
 * @property userTrackingUseCase Decides whether a session may be tracked.
 */
class ComscoreAnalyticsCoordinator(
    coordinatorApi: CoordinatorApi,
    private val comscoreAdapter: Releasable,
    config: StreamingConfig,
    private val userTrackingUseCase: UserTrackingUseCase
) : Module<Any>, UserTrackingUseCase {
    private val outputSubject = PublishSubject.create<ComscoreOutputEvent>()

    private val subscription: Disposable

    override val outputEvents: PublishSubject<ComscoreOutputEvent> get() = outputSubject

    fun output(): PublishSubject<ComscoreOutputEvent> {
        return outputSubject
    }

    override fun isTrackingAllowed(
        session: Session,
        enabled: Boolean,
        platform: DevicePlatform
    ): Boolean = userTrackingUseCase.isTrackingAllowed(session, enabled, platform)

    /**
     * The chain is subscribed in the constructor, so it runs from construction on, before output()
     * is first called.
     */
    init {
        subscription = coordinatorApi.moduleInputs
            .mapLoadedStream { stream: LoadedInitStreamEvent, metadata: LoadedMetadataEvent ->
                val session = stream.session
                // Tracking is checked once per loaded stream; a refusal emits only the release
                // request.
                if (!isTrackingAllowed(session, config.isEnabled, config.platform)) {
                    Observable.just<ComscoreOutputEvent>(ComscoreOutputEvent.ReleaseAnalytics)
                } else {
                    // Each startWith prepends, so StartAnalytics comes first, then
                    // CreatePlaybackSession, then the stream events. EndPlaybackSession follows
                    // only when the event stream completes, not when it errors. A null pair gives
                    // an empty stream.
                    MetadataSelector.buildMetadataPair(config, session, metadata)?.let { (content, factory) ->
                        processStreamEvents(coordinatorApi.moduleInputs, factory)
                            .startWith(ComscoreOutputEvent.CreatePlaybackSession(content))
                            .startWith(ComscoreOutputEvent.StartAnalytics)
                            .concatWith(Observable.just(ComscoreOutputEvent.EndPlaybackSession))
                    } ?: Observable.empty()
                }
            }.subscribe(
                { outputSubject.onNext(it) },
                { outputSubject.onError(it) },
                { outputSubject.onComplete() }
            )
    }

    /**
     * The adapter is released first, so subscribers get onComplete only after release returns.
     */
    override fun release() {
        subscription.dispose()
        comscoreAdapter.release()
        output().onComplete()
    }
}
