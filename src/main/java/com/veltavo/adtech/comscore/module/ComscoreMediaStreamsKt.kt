/*
 * Turns a stream of player, ad and content events into analytics session actions, grouped into one
 * segment per media item. mediaChanges finds the ordered, deduplicated media starts.
 * processStreamEvents opens a window at each start and closes it at the first event that ends that
 * media. Each window is then sent as the media change, its playback actions from toContentEvents
 * or toAdEvents, and a closing NotifyEnd, with windows joined in order. The input and the media
 * changes are shared, so the windows, their closing filters and the zip each read a single
 * upstream subscription.
 */
package com.veltavo.adtech.comscore.module

import com.veltavo.adtech.comscore.module.SessionAction as ComscoreOutputEvent
import com.veltavo.adtech.comscore.module.SessionAction.MetadataAction as NotifyMediaChanged
import com.veltavo.adtech.comscore.module.SessionAction.MetadataAction.SetAdMetadata
import com.veltavo.adtech.comscore.module.SessionAction.MetadataAction.SetContentMetadata
import com.veltavo.adtech.comscore.module.SessionAction.PlaybackAction
import com.veltavo.adtech.common.MediaPosition
import com.veltavo.adtech.common.OptionalResult
import com.veltavo.adtech.common.toOptionalResult
import com.veltavo.adtech.core.models.toAdPosition
import com.veltavo.adtech.core.modules.events.AdEvents.AdStart
import com.veltavo.adtech.core.modules.events.AdEvents.OutputEvent
import com.veltavo.adtech.core.modules.events.AdState
import com.veltavo.adtech.core.modules.events.ContentEvent.Start as Started
import com.veltavo.adtech.core.modules.events.ModuleEvent
import com.veltavo.adtech.core.modules.events.PlaybackStatus
import com.veltavo.adtech.core.modules.events.PlayerEvents.BufferStart
import com.veltavo.adtech.core.modules.events.PlayerEvents.BufferStop
import com.veltavo.adtech.core.modules.events.PlayerEvents.Idle
import com.veltavo.adtech.core.modules.events.PlayerEvents.Pause
import com.veltavo.adtech.core.modules.events.PlaybackEvent.PlayerSeekedEvent
import com.veltavo.adtech.core.modules.events.PlaybackEvent.SeekStart
import com.veltavo.adtech.core.modules.events.PlayerEvents.StatusChange
import com.veltavo.adtech.core.modules.events.PlayerEvents.Stop
import com.veltavo.adtech.core.modules.events.SessionEvents.Stopped
import io.reactivex.Observable
import io.reactivex.functions.Function

/**
 * Picks the event mapper for a window by the kind of media that opened it.
 */
private fun mediaChangeEvents(events: Observable<ModuleEvent>, change: NotifyMediaChanged): Observable<PlaybackAction> = when (change) {
    is SetContentMetadata -> events.contentEvents()
    is SetAdMetadata -> events.adEventsFlow(change)
}

internal fun processStreamEvents(
    inputEvents: Observable<ModuleEvent>,
    adMetadataFactory: AdMetadataFactory
): Observable<ComscoreOutputEvent> {
    // takeUntil with a predicate still emits the matching Stop before completing, so Stop reaches
    // the closing filters and ends any open window.
    val sharedInput = inputEvents.takeUntil { it is Stop }
        .share()

    // Shared because it is both the window opening signal and the zip partner; separate
    // subscriptions would run toMediaChange, and the ad factory, twice per event.
    val sharedMediaChanges = sharedInput.mediaChanges(adMetadataFactory)
        .share()

    // zipWith pairs the nth window with the nth media change; the order lines up because both are
    // driven by the same sharedMediaChanges emissions.
    return sharedInput
        .window(sharedMediaChanges) { it.filterEventsForMedia(sharedInput) }
        .zipWith(sharedMediaChanges) { eventsPerMedia, mediaChange ->
            emitMediaChangeWindow(eventsPerMedia, mediaChange)
        }
        .concatMap { it } // Concatenate the per-media windows in order
}

/**
 * NotifyEnd is emitted only once the window completes, either when its closing event arrives or
 * when the input ends after Stop.
 */
private fun emitMediaChangeWindow(
    eventsPerMedia: Observable<ModuleEvent>,
    mediaChange: NotifyMediaChanged
): Observable<ComscoreOutputEvent> {
    // The media change first, then its playback events, then the end marker
    return Observable.concat(
        Observable.just(mediaChange),
        mediaChangeEvents(eventsPerMedia, mediaChange),
        Observable.just(PlaybackAction.NotifyEnd)
    )
}

private fun NotifyMediaChanged.filterEventsForMedia(events: Observable<ModuleEvent>) =
    events.filter { matchesMedia(this, it) }

private fun matchesMedia(startedMedia: NotifyMediaChanged, event: ModuleEvent) =
    isRelevantEvent(startedMedia, event)

private fun isRelevantEvent(startedMedia: NotifyMediaChanged, event: ModuleEvent): Boolean = when (startedMedia) {
    is SetContentMetadata -> isContentRelevantEvent(event)
    is SetAdMetadata -> isAdRelevantEvent(startedMedia, event)
}

/**
 * An ad window ends on any ad output event, on Stop, on a switch to content, or on a status for a
 * different ad. For example, in break 1 ad 0, a status for break 1 ad 1 closes it, but a status
 * for the same ad keeps it open.
 */
private fun isAdRelevantEvent(adChange: SetAdMetadata, event: ModuleEvent): Boolean {
    return event is OutputEvent || event is Stop
        || event is StatusChange && (
        event.playbackStatus is PlaybackStatus.InContent || (event.playbackStatus is PlaybackStatus.InAdBreak && !(event.playbackStatus as PlaybackStatus.InAdBreak).isSameMedia(adChange)))
}

/**
 * A content window ends when the session stops, the player idles or stops, or a status or finished
 * seek shows an ad break.
 */
private fun isContentRelevantEvent(event: ModuleEvent): Boolean {
    return event is Stopped || event is Idle || event is Stop
        || event is StatusChange && event.playbackStatus is PlaybackStatus.InAdBreak
        || event is PlayerSeekedEvent && event.playbackStatus is PlaybackStatus.InAdBreak
}

private fun AdState.isSameMedia(other: AdState): Boolean =
    adBreakIndex == other.adBreakIndex && adIndex == other.adIndex

/**
 * Drops a change equal to the one just before it, so repeated statuses during the same ad or
 * content do not open new windows.
 */
internal fun Observable<ModuleEvent>.mediaChanges(
    adMetadataFactory: AdMetadataFactory
): Observable<NotifyMediaChanged> {
    return this
        .map { event -> toMediaChange(adMetadataFactory, event) }
        .ofType(OptionalResult.Present::class.java)
        .map(NotifyMediaChangedMapper)
        .distinctUntilChanged { previous, current -> mediaChangedComparer(previous, current) }
}

/**
 * Any switch between content and ad, or between ads with different break or ad indexes, passes
 * through as a new change.
 */
private fun mediaChangedComparer(previous: NotifyMediaChanged, current: NotifyMediaChanged): Boolean = when {
    previous == SetContentMetadata && current == SetContentMetadata -> true // both without data
    previous is SetAdMetadata && current is SetAdMetadata -> previous.isSameMedia(current)
    else -> false
}

/**
 * concatMapIterable flattens each event's list in order, so StartFromPosition always comes before
 * its NotifyPlay.
 */
private fun Observable<ModuleEvent>.adEventsFlow(adChange: SetAdMetadata): Observable<PlaybackAction> =
    concatMapIterable { inputEvent -> toAdEvents(adChange, inputEvent) }

/**
 * Only a status for this window's own ad produces actions here; statuses for another ad or for
 * content give an empty list.
 */
private fun toAdEvents(adChange: SetAdMetadata, inputEvent: ModuleEvent): List<PlaybackAction> {
    return when (inputEvent) {
        is StatusChange -> {
            (inputEvent.playbackStatus as? PlaybackStatus.InAdBreak)?.let {
                if (it.isSameMedia(adChange)) {
                    val adPlaybackPosition = inputEvent.position.streamPosition.toAdPosition(it.ad)
                    // At ad position 0 or below, only the position is reported, and AdStart
                    // supplies NotifyPlay separately. For example, position 0 gives
                    // StartFromPosition(0), while a positive position gives StartFromPosition
                    // followed by NotifyPlay.
                    if (adPlaybackPosition <= MediaPosition(0L)) {
                        listOf(PlaybackAction.StartFromPosition(adPlaybackPosition))
                    } else {
                        listOf(
                            PlaybackAction.StartFromPosition(adPlaybackPosition),
                            PlaybackAction.NotifyPlay
                        )
                    }
                } else
                    emptyList()
            } ?: emptyList()
        }

        is BufferStart -> listOf(PlaybackAction.NotifyBufferStart)
        is BufferStop -> listOf(PlaybackAction.NotifyBufferStop)
        is SeekStart -> listOf(PlaybackAction.NotifySeekStart)
        is Pause -> listOf(PlaybackAction.NotifyPause)
        is AdStart -> listOf(PlaybackAction.NotifyPlay)
        else -> emptyList()
    }
}

private fun Observable<ModuleEvent>.contentEvents(): Observable<PlaybackAction> =
    concatMapIterable { inputEvent -> toContentEvents(inputEvent) }

private fun toContentEvents(inputEvent: ModuleEvent): List<PlaybackAction> {
    return when (inputEvent) {
        is StatusChange -> {
            (inputEvent.playbackStatus as? PlaybackStatus.InContent)?.let {
                // The reported position is the content position, but the NotifyPlay decision
                // compares the stream position with the range start.
                val contentPlaybackPosition = inputEvent.position.contentPosition
                // Same pattern as for ads: the play notification is added only once the stream
                // position is past the content range start.
                if (inputEvent.position.streamPosition <= it.range.start) {
                    listOf(PlaybackAction.StartFromPosition(contentPlaybackPosition))
                } else {
                    listOf(
                        PlaybackAction.StartFromPosition(contentPlaybackPosition),
                        PlaybackAction.NotifyPlay
                    )
                }
            } ?: emptyList()
        }

        is BufferStart -> listOf(PlaybackAction.NotifyBufferStart)
        is BufferStop -> listOf(PlaybackAction.NotifyBufferStop)
        is SeekStart -> listOf(PlaybackAction.NotifySeekStart)
        is Pause -> listOf(PlaybackAction.NotifyPause)
        is Started -> listOf(PlaybackAction.NotifyPlay)
        else -> emptyList()
    }
}

/**
 * Maps one event to the media it starts, or to absent. Statuses open media only when playback is
 * already past the start: a content stream position beyond the range start, or an ad position
 * above zero. Joining mid-item therefore still opens a window, while a start at the very beginning
 * is left to Started or AdStart.
 */
private fun toMediaChange(adMetadataFactory: AdMetadataFactory, event: ModuleEvent): OptionalResult<NotifyMediaChanged> {
    val metaDataAction: NotifyMediaChanged? = when {
        // Content events...
        event is Started -> SetContentMetadata
        // A finished seek that lands in content opens content even at the range start.
        event is PlayerSeekedEvent && event.playbackStatus is PlaybackStatus.InContent -> SetContentMetadata

        // Ad events...
        event is AdStart -> SetAdMetadata(adMetadataFactory.createAd(event.ad, event.adBreak), event)

        // A content status opens content only past the range start. Before that, Started or a seek
        // opens it.
        event is StatusChange && event.playbackStatus is PlaybackStatus.InContent -> {
            // check if we are past the start
            if (event.position.streamPosition > (event.playbackStatus as PlaybackStatus.InContent).range.start) {
                SetContentMetadata
            } else {
                null
            }
        }

        event is StatusChange && event.playbackStatus is PlaybackStatus.InAdBreak -> {
            val adStatus = event.playbackStatus as PlaybackStatus.InAdBreak
            val adPlaybackPosition = event.position.streamPosition.toAdPosition(adStatus.ad)
            if (adPlaybackPosition > MediaPosition(0L)) {
                SetAdMetadata(adMetadataFactory.createAd(adStatus.ad, adStatus.adBreak), adStatus)
            } else {
                null
            }
        }
        else -> null
    }
    // A null result becomes absent, which ofType in mediaChanges filters out.
    return metaDataAction.toOptionalResult()
}

/**
 * ofType with the raw Present class loses the value type, so the value is cast back; every present
 * value comes from toMediaChange.
 */
private object NotifyMediaChangedMapper : Function<OptionalResult.Present<*>, NotifyMediaChanged> {
    override fun apply(t: OptionalResult.Present<*>): NotifyMediaChanged = t.value as NotifyMediaChanged
}
