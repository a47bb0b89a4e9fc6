/*
 * Reports the playhead to a stream's ping URL. Pings start only after a load whose metadata has a
 * ping URL, and only when the module is enabled. Heartbeats and seek events are reduced to their
 * stream position. A ping goes out only when the position falls into a different PING_INTERVAL
 * bucket from the one the previous event fell into. Pings run one at a time: a success emits
 * nothing, and a failure becomes a PingError. The pipeline is subscribed at construction and feeds
 * a PublishSubject, so a subscriber sees only the errors that happen after it subscribes.
 */
package com.veltavo.adtech.verizon.ping.module

import com.veltavo.adtech.common.Duration
import com.veltavo.adtech.common.MediaPosition
import com.veltavo.adtech.core.modules.CoordinatorApi
import com.veltavo.adtech.core.modules.Module
import com.veltavo.adtech.core.modules.events.PlaybackEvent
import com.veltavo.adtech.core.modules.events.observeLoadedMetadata
import com.veltavo.adtech.verizon.ping.repository.PingRepositoryImpl
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * Server-side beaconing: while a stream with a ping URL plays, the playhead is reported to it
 * each time it enters another [PING_INTERVAL] of stream time. Failed pings are reported as
 * errors. Nothing is sent while beaconing is not [enabled].
 */
class PingModule(
    coordinatorApi: CoordinatorApi,
    private val repository: PingRepositoryImpl,
    enabled: Boolean
) : Module<PingModule.PingModuleOutputEvent> {

    override val outputEvents: PublishSubject<PingModuleOutputEvent> = PublishSubject.create()

    private val subscription = coordinatorApi.moduleInputs
        .observeLoadedMetadata { loaded ->
            val url = loaded.videoMetadata?.pingUrl
            if (url == null || !enabled) {
                Observable.empty()
            } else {
                coordinatorApi.moduleInputs
                    .filter { it is PlaybackEvent.PlaybackUpdate || it is PlaybackEvent.PlayerSeekedEvent }
                    .map { (it as PlaybackEvent).timeline.streamPosition }
                    .distinctUntilChanged { position: MediaPosition -> position.toMillis() / PING_INTERVAL.toMillis() }
                    .concatMap { position ->
                        repository.ping(url, position)
                            .andThen(Observable.empty<PingModuleOutputEvent>())
                            .onErrorReturn { PingModuleOutputEvent.PingError(it) }
                    }
            }
        }
        .subscribe(outputEvents::onNext)

    /**
     * The upstream is disposed first, so nothing can call onNext after onComplete.
     */
    override fun release() {
        subscription.dispose()
        outputEvents.onComplete()
    }

    /**
     * This error is the only output the module emits.
     */
    sealed class PingModuleOutputEvent {
        data class PingError(val error: Throwable) : PingModuleOutputEvent()
    }

    /**
     * Builds a ping module for each coordinator.
     */
    class PingModuleConfig(
        private val repository: PingRepositoryImpl,
        private val enabled: Boolean
    ) : Module.ModuleFactory {
        override fun create(coordinatorApi: CoordinatorApi): Module<*> =
            PingModule(coordinatorApi, repository, enabled)
    }

    private companion object {
        /**
         * The bucket width used by distinctUntilChanged above.
         */
        val PING_INTERVAL = Duration(10000)
    }
}
