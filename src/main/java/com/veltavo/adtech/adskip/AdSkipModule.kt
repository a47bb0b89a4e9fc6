package com.veltavo.adtech.adskip

import com.veltavo.adtech.common.MediaPosition
import com.veltavo.adtech.common.extensions.addTo
import com.veltavo.adtech.core.models.Initiator
import com.veltavo.adtech.core.models.ads.AdBreak
import com.veltavo.adtech.core.modules.CoordinatorApi
import com.veltavo.adtech.core.modules.Module
import com.veltavo.adtech.core.modules.events.AdLifecycleEvent
import com.veltavo.adtech.core.modules.events.PlaybackEvent
import com.veltavo.adtech.core.modules.events.PluginSeekEvent
import com.veltavo.adtech.core.modules.events.SeekRequestEvent
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

/**
 * Carries out the viewer's seeks. Unless [allowSkipping], a seek forward over an ad break that has
 * not played yet goes to that break first; once the break has played, playback goes on to where
 * the viewer wanted to go. Breaks that played once are not forced again.
 */
class AdSkipModule(
    coordinatorApi: CoordinatorApi,
    private val allowSkipping: Boolean
) : Module<PluginSeekEvent> {

    override val outputEvents: PublishSubject<PluginSeekEvent> = PublishSubject.create()

    private val disposables = CompositeDisposable()
    private val watched = mutableSetOf<String>()
    private var adBreaks = emptyList<AdBreak>()
    private var position = MediaPosition(0)
    private var state: SeekOnChapterEndState? = null

    init {
        coordinatorApi.timeline.subscribe { adBreaks = it.adBreaks }.addTo(disposables)
        coordinatorApi.moduleInputs.subscribe { event ->
            when (event) {
                is PlaybackEvent -> position = event.timeline.streamPosition
                is SeekRequestEvent -> onSeekRequested(event)
                is AdLifecycleEvent.Complete -> onBreakComplete(event)
            }
        }.addTo(disposables)
        getSeekEvents(outputEvents, coordinatorApi.moduleInputs.ofType(PlaybackEvent.PlayerSeekedEvent::class.java))
            .subscribe { request ->
                state = SeekOnChapterEndState(request.triggerTimeCap, true, request.triggerTimeCap, SeekReason.CHAPTER_END)
            }
            .addTo(disposables)
    }

    private fun onSeekRequested(request: SeekRequestEvent) {
        val target = request.streamTargetPosition
        val skipped = adBreaks
            .filter { it.timeOffset >= position && it.endPosition <= target && it.id !in watched }
            .maxByOrNull { it.timeOffset }
        if (skipped != null && !allowSkipping && request.initiator == Initiator.USER) {
            state = SeekOnChapterEndState(target, false, skipped.timeOffset, SeekReason.SKIPPED_BREAK)
            outputEvents.onNext(BreakSeek(skipped.timeOffset, target))
        } else {
            state = null
            outputEvents.onNext(PluginSeekEvent(target))
        }
    }

    private fun onBreakComplete(event: AdLifecycleEvent.Complete) {
        watched += event.id
        val pending = state ?: return
        if (pending.shouldSeek && pending.triggerTimeCapForSeek != null) {
            state = null
            outputEvents.onNext(PluginSeekEvent(pending.positionToSeekTo))
        }
    }

    override fun release() {
        disposables.dispose()
        outputEvents.onComplete()
    }

    /**
     * A seek to the start of a skipped break; [triggerTimeCap] is where the viewer wanted to go.
     */
    internal class BreakSeek(breakStart: MediaPosition, override val triggerTimeCap: MediaPosition) :
        PluginSeekEvent(breakStart), SeekTriggerEvent

    /**
     * Seek on to [triggerTimeCap] when the break that plays now ends.
     */
    data class SeekRequest(val triggerTimeCap: MediaPosition)

    class Factory(private val allowSkipping: Boolean) : Module.ModuleFactory {
        override fun create(coordinatorApi: CoordinatorApi): Module<*> = AdSkipModule(coordinatorApi, allowSkipping)
    }
}
