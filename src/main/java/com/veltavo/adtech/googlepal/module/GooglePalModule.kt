/*
 * Drives the PAL lifecycle from player events. For each loaded stream whose user passes the
 * tracking check, Resume and StatusChange events call onStart and Stop calls onStop. The
 * subscription is made in init and held in disposables until release. distinctUntilChanged turns
 * repeated starts, or repeated stops, in a row into a single call.
 */
package com.veltavo.adtech.googlepal.module

import com.veltavo.adtech.common.extensions.addTo
import com.veltavo.adtech.core.modules.CoordinatorApi
import com.veltavo.adtech.core.modules.Module
import com.veltavo.adtech.core.modules.UserTrackingUseCase
import com.veltavo.adtech.core.modules.events.PlayerEvents
import com.veltavo.adtech.core.modules.events.mapLoadedStream
import com.veltavo.adtech.googlepal.adapter.PalLifecycle
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

/**
 * Tells PAL when the playback its nonce was made for starts and ends, for tracked users.
 */
class GooglePalModule(
    coordinatorApi: CoordinatorApi,
    private val palLifecycle: PalLifecycle,
    private val userTrackingUseCase: UserTrackingUseCase,
    private val config: PalModuleConfig
) : Module<Nothing> {

    /**
     * The module emits nothing; its work is the calls on palLifecycle.
     */
    override val outputEvents: Observable<Nothing> = Observable.empty()
    private val disposables = CompositeDisposable()

    init {
        coordinatorApi.moduleInputs
            .mapLoadedStream { stream, _ ->
                if (userTrackingUseCase.isTrackingAllowed(stream.session, config.isPalEnabled, config.platform)) {
                    // Resume and StatusChange both map to false (playing) and Stop to true. For
                    // example, Resume, StatusChange, Stop gives one onStart and then one onStop.
                    coordinatorApi.moduleInputs.filter { it is PlayerEvents.Resume || it is PlayerEvents.StatusChange || it is PlayerEvents.Stop }
                } else {
                    // When tracking is not allowed, PAL hears nothing about that stream.
                    Observable.empty()
                }
            }
            .map { it is PlayerEvents.Stop }
            .distinctUntilChanged()
            .subscribe { stopped -> if (stopped) palLifecycle.onStop() else palLifecycle.onStart() }
            .addTo(disposables)
    }

    /**
     * After dispose no further PAL calls are made.
     */
    override fun release() = disposables.dispose()

    class PalModuleFactory(
        private val palLifecycle: PalLifecycle,
        private val userTrackingUseCase: UserTrackingUseCase,
        private val config: PalModuleConfig
    ) : Module.ModuleFactory {
        override fun create(coordinatorApi: CoordinatorApi): Module<*> =
            GooglePalModule(coordinatorApi, palLifecycle, userTrackingUseCase, config)
    }
}
