/*
 * Connects a player adapter's events to a list of ad modules through two shared subjects. Adapter
 * events are handled on the event scheduler and become module inputs in moduleInputs, including a
 * LoadedInitStreamEvent for each session start. The outputs of all modules are merged into
 * moduleOutputs, which the timeline and input derivations also read. The latest content position
 * is cached for synchronous reads until release tears everything down.
 */
package com.veltavo.adtech.core.coordinator

import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.common.SchedulerProvider
import com.veltavo.adtech.common.extensions.addTo
import com.veltavo.adtech.core.coordinator.events.AdapterEvent
import com.veltavo.adtech.core.coordinator.events.CoordinatorEvent
import com.veltavo.adtech.core.coordinator.helpers.CoordinatorEventHelper
import com.veltavo.adtech.core.coordinator.observables.ContentPositionObservables
import com.veltavo.adtech.core.coordinator.observables.CoordinatorObservables
import com.veltavo.adtech.core.models.Session
import com.veltavo.adtech.core.models.timeline.TimelineInfo
import com.veltavo.adtech.core.modules.CoordinatorApi
import com.veltavo.adtech.core.modules.Module
import com.veltavo.adtech.core.modules.events.LoadedInitStreamEvent
import com.veltavo.adtech.core.modules.events.ModuleInputEvent
import com.veltavo.adtech.core.modules.events.observeLoadedMetadata
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import timber.log.Timber

class AdCoordinator(
    config: CoordinatorConfig,
    adapterEvents: Observable<CoordinatorEvent>,
    moduleFactories: List<Module.ModuleFactory>,
    schedulerProvider: SchedulerProvider = SchedulerProvider.default()
) : PlaybackCoordinator, CoordinatorApi {
    /**
     * Every subscriber of this stream, including the helper and the session subscription, receives
     * adapter events on the event scheduler rather than the adapter's thread.
     */
    val inputEvents: Observable<CoordinatorEvent> =
        adapterEvents.observeOn(schedulerProvider.eventScheduler())
    override val moduleInputs: PublishSubject<ModuleInputEvent>
    override val moduleOutputs: PublishSubject<Any>

    val eventHelper: CoordinatorEventHelper
    override val timeline: Observable<TimelineInfo>
    /**
     * Holds the most recent content position so getPlaybackPosition can answer without
     * subscribing.
     */
    private val playbackPosition: BehaviorSubject<Playback.Position>
    private val disposables = CompositeDisposable()
    private val modules: List<Module<*>>

    private lateinit var session: Session

    init {
        config.heartbeatStep

        // Both subjects are created before the helper and the modules, since the helper is built
        // from moduleOutputs and each factory receives this coordinator.
        moduleInputs = PublishSubject.create()
        moduleOutputs = PublishSubject.create()
        eventHelper = CoordinatorEventHelper(inputEvents, moduleOutputs, config.timelineLeeway)
        timeline = eventHelper.timeline()
        playbackPosition = BehaviorSubject.create()

        modules = moduleFactories.map { it.create(this) }
        inputEvents.ofType(AdapterEvent.SessionStartedEvent::class.java)
            .subscribe { updateSession(it.session) }
            .addTo(disposables)

        val ofSession = inputEvents.ofType(AdapterEvent.SessionStartedEvent::class.java)
        val sessionPositions = ofSession.map(this::toSessionPosition)

        // With mergeDelayError, an error in one module's output is held until the other modules'
        // streams finish, and is then passed on to moduleOutputs.
        Observable.mergeDelayError(modules.map { it.outputEvents })
            .subscribe({ moduleOutputs.onNext(it) }, { moduleOutputs.onError(it) }, { moduleOutputs.onComplete() })
            .addTo(disposables)

        // Session-start markers and the derived module input events share one subject, so modules
        // see a single input stream.
        Observable.merge(
            sessionPositions,
            CoordinatorObservables.moduleInputEvents(config, inputEvents, moduleOutputs, eventHelper)
        ).subscribe({ moduleInputs.onNext(it) }, { moduleInputs.onError(it) }, { moduleInputs.onComplete() })
            .addTo(disposables)

        // Tracks the content position for each loaded metadata event
        moduleInputs.observeLoadedMetadata {
            ContentPositionObservables.contentPositionStream(moduleInputs, it)
        }.subscribe({ playbackPosition.onNext(it) }, { playbackPosition.onError(it) }, { playbackPosition.onComplete() })
            .addTo(disposables)

        disposables.add(moduleInputs.subscribe(this::logModuleInput))
    }

    private fun updateSession(session: Session) {
        this.session = session
    }

    private fun toSessionPosition(it: AdapterEvent.SessionStartedEvent) =
        LoadedInitStreamEvent(it.session)

    private fun logModuleInput(it: ModuleInputEvent) {
        Timber.d(it.toString())
    }

    override fun getPlaybackPosition(): Playback.Position {
        // Returns a position of -1 until the first content position has been emitted.
        return playbackPosition.value ?: Playback.Position(-1L)
    }

    override fun release() {
        // Completing moduleInputs first lets its subscribers see the end of input before the
        // subscriptions are disposed and the modules are released.
        moduleInputs.onComplete()
        disposables.clear()

        modules.forEach { it.release() }
    }
}
