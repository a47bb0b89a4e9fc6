/*
 * Drives Open Measurement through an AdSessionController. Events reach onEvent only for streams
 * whose user the tracking use case allows on the configured platform. For other streams, no events
 * reach it. onEvent keeps three pieces of shared state: whether an ad session is open, how many
 * quartiles that ad has reported, and the last known mute setting. Player settings and ad starts
 * always reach the controller, while every other event is forwarded only while an ad session is
 * open. The controller is initialized at construction and released with the module.
 */
package com.veltavo.adtech.openmeasurement.module

import com.veltavo.adtech.common.extensions.addTo
import com.veltavo.adtech.core.models.toAdPosition
import com.veltavo.adtech.core.modules.CoordinatorApi
import com.veltavo.adtech.core.modules.Module
import com.veltavo.adtech.core.modules.AudienceMeasurementTrackingUseCase
import com.veltavo.adtech.core.modules.events.AdEvents
import com.veltavo.adtech.core.modules.events.InteractiveAdEvent
import com.veltavo.adtech.core.modules.events.ModuleEvent
import com.veltavo.adtech.core.modules.events.PlaybackEvent
import com.veltavo.adtech.core.modules.events.PlaybackStatus
import com.veltavo.adtech.core.modules.events.PlayerEvents
import com.veltavo.adtech.core.modules.events.PlayerSettingsEvent
import com.veltavo.adtech.core.modules.events.mapLoadedStream
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

/**
 * Open Measurement of the ads a tracked user sees: each ad is a session, started with its
 * verification scripts and told of its quartiles, pauses, buffering, clicks, volume, the views
 * over the player and full screen, until it ends or is left.
 */
class OpenMeasurementModule(
    coordinatorApi: CoordinatorApi,
    private val controller: AdSessionController,
    private val settings: OpenMeasurementSettings,
    private val userTrackingUseCase: AudienceMeasurementTrackingUseCase
) : Module<Nothing> {

    /**
     * The module only consumes events and never emits any.
     */
    override val outputEvents: Observable<Nothing> = Observable.empty()
    private val disposables = CompositeDisposable()
    private var inAd = false
    private var quartilesSent = 0
    private var muted: Boolean? = null

    init {
        // The controller is initialized before the subscription below, so it is ready before the
        // first event arrives.
        controller.initialize()
        coordinatorApi.moduleInputs
            .mapLoadedStream { stream, _ ->
                if (userTrackingUseCase.shouldTrackUser(stream.session, true, settings.platform)) {
                    // For a tracked user, the full input stream is passed on, not only the load
                    // event.
                    coordinatorApi.moduleInputs
                } else {
                    Observable.empty()
                }
            }
            .subscribe(::onEvent)
            .addTo(disposables)
    }

    private fun onEvent(event: ModuleEvent) {
        when (event) {
            is PlayerSettingsEvent -> {
                controller.setObstructions(event.obstructions)
                event.isFullscreen?.let { controller.setFullscreen(it) }
                // A volume change is reported only when a known earlier mute state differs from
                // the new one. The first settings event only records the state, because muted
                // starts as null.
                if (muted != null && event.isMuted != muted) controller.notifyVolumeChange()
                muted = event.isMuted
            }
            is AdEvents.AdStart -> {
                inAd = true
                // The count is reset so that each ad reports its own quartiles.
                quartilesSent = 0
                // The session is started first, so the impression is counted in this ad's session.
                controller.start(event.ad.duration, event.adBreak.position, event.ad.verifications)
                controller.notifyImpression()
            }
            is AdEvents.AdComplete -> if (inAd) {
                // Clearing inAd means that a second complete, or a later stop or seek, does not
                // close the same session again.
                inAd = false
                controller.endSession()
            }
            is PlaybackEvent.PlaybackUpdate -> if (inAd) onProgress(event)
            is PlayerEvents.Pause -> if (inAd) controller.pause()
            is PlayerEvents.Resume -> if (inAd) controller.resume()
            is PlayerEvents.BufferStart -> if (inAd) controller.notifyBuffering()
            is InteractiveAdEvent.Click -> if (inAd) controller.notifyAdClick()
            is PlaybackEvent.SeekStart, is PlayerEvents.Stop -> if (inAd) {
                // A seek or a stop inside an ad closes the session with stopSession instead of
                // endSession.
                inAd = false
                controller.stopSession()
            }
        }
    }

    /**
     * The heartbeat inside an ad: progress, and each quartile once as it is reached.
     */
    private fun onProgress(event: PlaybackEvent.PlaybackUpdate) {
        val ad = (event.playbackStatus as? PlaybackStatus.InAdBreak)?.ad ?: return
        controller.notifyProgress()
        // This is the share of the ad already played. For example, a position 12 s into a 30 s ad
        // gives 0.4.
        val played = event.timeline.streamPosition.toAdPosition(ad).toMillis().toDouble() / ad.duration.toMillis()
        // The share is turned into a quartile count. For example, 0.4 × 4 = 1.6, which becomes 1.
        // At or after the end, the count is clamped to 3, and a negative share gives 0.
        val reached = (played * 4).toInt().coerceIn(0, 3)
        // The loop catches up on every quartile passed since the last heartbeat. A jump from 0.1
        // to 0.8 sends two quartiles at once, and no quartile is sent twice in one ad.
        while (quartilesSent < reached) {
            quartilesSent++
            controller.notifyQuartile()
        }
    }

    override fun release() {
        // Event delivery is cut off first, and only then is the controller released.
        disposables.dispose()
        controller.release()
    }

    /**
     * Each coordinator gets its own module with its own state, but every module built by this
     * factory receives the same controller instance.
     */
    class ModuleDependencies(
        private val adSessionController: AdSessionController,
        private val settings: OpenMeasurementSettings,
        private val userTrackingUseCase: AudienceMeasurementTrackingUseCase
    ) : Module.ModuleFactory {
        override fun create(coordinatorApi: CoordinatorApi): Module<*> =
            OpenMeasurementModule(coordinatorApi, adSessionController, settings, userTrackingUseCase)
    }
}
