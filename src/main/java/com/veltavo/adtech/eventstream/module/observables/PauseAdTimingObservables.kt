/*
 * Turns pause-ad Shown and Hidden events into START and STOP ad events, and the STOP carries how
 * long the ad stayed up. The input is shared once so that both type filters run off one upstream
 * subscription. The Shown branch is shared again so that the timestamp stream and the START stream
 * see each Shown event together. Each Hidden event is paired with a Shown timestamp and measured
 * against the clock at the moment the Hidden event arrives.
 */
package com.veltavo.adtech.eventstream.module.observables

import com.veltavo.adtech.common.Duration
import com.veltavo.adtech.common.extensions.pairWithLatestFrom
import com.veltavo.adtech.core.modules.events.ModuleEvent
import com.veltavo.adtech.core.modules.events.PauseAdEvents
import com.veltavo.adtech.eventstream.models.PlaybackEventModel.EventType
import com.veltavo.adtech.eventstream.module.EventsModule.OutputEvent as EventsModuleOutputEvent
import com.veltavo.adtech.eventstream.module.helpers.PauseEventMapper
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

fun mergePauseAdEvents(
    inputEvents: Observable<ModuleEvent>,
    mapper: PauseEventMapper,
    getTimestamp: () -> Long = { System.currentTimeMillis() }
): Observable<EventsModuleOutputEvent> {
    val shared = inputEvents.share()
    val pauseAdShown = shared.ofType(PauseAdEvents.Shown::class.java).share()
    // The time is read when the Shown event passes through this map, not taken from the event
    // itself, and getTimestamp can be replaced to give fixed times.
    val pauseAdTimings = pauseAdShown.map { getTimestamp() }
    val pauseAdShownEvent = pauseAdShown.map { shownEvent(mapper, it) }

    return Observable.merge(
        pauseAdShownEvent,
        shared.ofType(PauseAdEvents.Hidden::class.java)
            .pairWithLatestFrom(pauseAdTimings)
            .map { (hidden, shownTime) ->
                mapPauseAdHidden(
                    getTimestamp,
                    mapper,
                    hidden to shownTime
                )
            }
    )
}

private fun shownEvent(
    mapper: PauseEventMapper,
    it: PauseAdEvents.Shown
) = mapper.toPauseAdEvent(EventType.START, it, Duration(0L))

// The stop event carries how long the pause ad was shown, in milliseconds.
private fun mapPauseAdHidden(
    getTimestamp: () -> Long,
    mapper: PauseEventMapper,
    hidden: Pair<PauseAdEvents.Hidden, Long>
): EventsModuleOutputEvent.AdEvent {
    val (hiddenEvent, shownTime) = hidden
    val endTimestamp = getTimestamp()
    // For example, shown at 10000 and hidden at 13500 gives an elapsed time of 3500 ms.
    val elapsed = endTimestamp - shownTime
    return mapper.toPauseAdEvent(
        EventType.STOP,
        hiddenEvent,
        Duration(
            elapsed,
            TimeUnit.MILLISECONDS
        )
    )
}
