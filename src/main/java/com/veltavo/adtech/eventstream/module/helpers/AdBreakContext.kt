/*
 * Turns the core module events of one loaded stream into content playback, ad break and ad output
 * events. Each builder takes the common fields from the shared PlaybackState via schema(), using
 * the event's timeline where there is one, and playback events also read the current player
 * settings there. An instance keeps one progress counter for all the playback events it builds,
 * and numbers breaks by their place in the break list sorted by time offset.
 */
package com.veltavo.adtech.eventstream.module.helpers

import com.veltavo.adtech.common.Duration
import com.veltavo.adtech.core.models.ads.AdBreak
import com.veltavo.adtech.core.models.ads.LinearAd
import com.veltavo.adtech.core.modules.events.AdLifecycleEvent
import com.veltavo.adtech.core.modules.events.ContentEvent
import com.veltavo.adtech.core.modules.events.LoadedMetadataEvent
import com.veltavo.adtech.core.modules.events.ModuleEvent
import com.veltavo.adtech.core.modules.events.PlaybackContext
import com.veltavo.adtech.core.modules.events.PlaybackEvent
import com.veltavo.adtech.core.modules.events.PlaybackStatus
import com.veltavo.adtech.core.modules.events.PositionEvent
import com.veltavo.adtech.core.modules.events.TimelineUpdateEvent
import com.veltavo.adtech.eventstream.models.AdBreakSchema.AdBreakEventType
import com.veltavo.adtech.eventstream.models.AdEventModel.AdEventType
import com.veltavo.adtech.eventstream.models.ContentSchema.EventKind
import com.veltavo.adtech.eventstream.models.PlaybackData
import com.veltavo.adtech.eventstream.models.PlaybackEventModel.EventType
import com.veltavo.adtech.eventstream.models.PlaybackSchema.PlaybackKind
import com.veltavo.adtech.eventstream.module.EventsModule.OutputEvent as EventsModuleOutputEvent
import com.veltavo.adtech.eventstream.module.observables.BreakState

/**
 * Builds the playback, break and ad events of one loaded stream, with the player's settings
 * from the shared [state].
 */
class AdBreakContext(
    private val loaded: LoadedMetadataEvent,
    private val state: PlaybackState
) : EventStreamMapper {

    /**
     * Sorted by time offset so that a break's index is its order in the stream; with no metadata
     * or no breaks this list is empty, and every index lookup then gives -1.
     */
    private val adBreaks: List<AdBreak> = loaded.videoMetadata?.adBreaks.orEmpty().sortedBy { it.timeOffset }
    private var progressCount = 0

    override fun playbackEvent(
        kind: PlaybackKind,
        event: ModuleEvent,
        timeline: TimelineUpdateEvent,
        isPaused: Boolean
    ): EventsModuleOutputEvent = playback(kind.action, timeline, isPaused)

    /**
     * A skip goes out as an unpaused playback event with the SKIP action; the break state passed
     * in is not read.
     */
    override fun skipEvent(
        kind: EventKind,
        event: ModuleEvent,
        timeline: TimelineUpdateEvent,
        state: BreakState
    ): EventsModuleOutputEvent = playback(kind.action, timeline, false)

    /**
     * The state parameter shadows the PlaybackState field, hence this.state for the schema. When
     * the break state is not a break, the event still goes out with index -1, no id, no ads, type
     * "unknown" and zero duration. Example: the second of three breaks sorted by offset gives
     * breakIndex 1.
     */
    override fun adBreakEvent(type: AdBreakEventType, event: ModuleEvent, state: BreakState): EventsModuleOutputEvent {
        val adBreak = (state as? BreakState.InAdBreak)?.adBreak
        return EventsModuleOutputEvent.AdBreakEvent(
            eventStreamSchema = this.state.schema(timelineOf(event)),
            action = type.action,
            breakIndex = adBreak?.let { adBreaks.indexOf(it) } ?: -1,
            adBreakId = adBreak?.id,
            adCount = adBreak?.ads?.size ?: 0,
            breakType = breakType(adBreak),
            duration = adBreak?.duration ?: Duration(0)
        )
    }

    /**
     * Inside an ad break this gives an ad event; anywhere else it gives a playback event whose
     * action has the same name as type, with PROGRESS as the fallback. Every EventType has a
     * same-named action, so PAUSE_START, for example, stays PAUSE_START.
     */
    override fun toOutputEvent(
        type: EventType,
        event: PositionEvent,
        position: TimelineUpdateEvent,
        context: PlaybackContext,
        notPlaying: Boolean
    ): EventsModuleOutputEvent = when (context) {
        is PlaybackStatus.InAdBreak -> adEvent(type, position, context.adBreak, context.ad, context.adIndex, notPlaying)
        else -> playback(
            PlaybackData.PlaybackAction.values().firstOrNull { it.name == type.name } ?: PlaybackData.PlaybackAction.PROGRESS,
            position,
            notPlaying
        )
    }

    /**
     * Builds a break event whose index and id are taken from the lifecycle event itself, not
     * looked up in the sorted break list as adBreakEvent does.
     */
    override fun toAdEvent(type: AdEventType, event: AdLifecycleEvent): EventsModuleOutputEvent =
        EventsModuleOutputEvent.AdBreakEvent(
            eventStreamSchema = state.schema(event.timeline),
            action = type.action,
            breakIndex = event.adBreakIndex,
            adBreakId = event.id,
            adCount = event.adBreak.ads.size,
            breakType = breakType(event.adBreak),
            duration = event.adBreak.duration
        )

    /**
     * The content playback pauses as the break is joined.
     */
    override fun toPlaybackEvent(event: ModuleEvent, context: PlaybackContext): EventsModuleOutputEvent =
        playback(PlaybackData.PlaybackAction.PAUSE_START, timelineOf(event), true)

    /**
     * Only COMPLETE maps to COMPLETE; any other type is reported as START, unpaused.
     */
    override fun toContentEvent(type: EventType, event: ContentEvent): EventsModuleOutputEvent =
        playback(
            if (type == EventType.COMPLETE) PlaybackData.PlaybackAction.COMPLETE else PlaybackData.PlaybackAction.START,
            event.timeline,
            false
        )

    /**
     * With no captions setting, captions read as disabled with no language. With captions present
     * but off, their language is kept in closedCaptions while subtitleLanguage stays null. Without
     * a timeline, playheadTime is null.
     */
    private fun playback(
        action: PlaybackData.PlaybackAction,
        timeline: TimelineUpdateEvent?,
        isPaused: Boolean
    ): EventsModuleOutputEvent {
        val settings = state.settings
        val captions = settings.closedCaptions
        // Counted before the event is built, so count holds the event's own number: the third
        // PROGRESS event reports 3. Other actions report 0 and leave the counter as it is.
        if (action == PlaybackData.PlaybackAction.PROGRESS) progressCount++
        return EventsModuleOutputEvent.Playback(
            eventStreamSchema = state.schema(timeline),
            action = action,
            subtitleLanguage = captions?.takeIf { it.enabled }?.language,
            isPaused = isPaused,
            audioLanguageOverride = settings.isFullscreen,
            settings = settings.resolution,
            isMuted = settings.isMuted,
            closedCaptions = PlaybackData.ClosedCaptions(captions?.enabled ?: false, captions?.language),
            playheadTime = timeline?.streamPosition?.toMillis(),
            count = if (action == PlaybackData.PlaybackAction.PROGRESS) progressCount else 0
        )
    }

    /**
     * With no linear ad, every ad field is null and the duration is zero, while the break count
     * and type still come from the break.
     */
    private fun adEvent(
        type: EventType,
        position: TimelineUpdateEvent,
        adBreak: AdBreak,
        ad: LinearAd?,
        adIndex: Int,
        paused: Boolean
    ) = EventsModuleOutputEvent.AdEvent(
        eventStreamSchema = state.schema(position),
        action = type.action,
        paused = paused,
        assetId = ad?.creative,
        adIdPrefix = ad?.adSourceMetadata?.adSystem,
        creativeId = ad?.creativeId,
        thirdPartyCreativeId = ad?.adSourceMetadata?.creativeId,
        adBreakIdPrefix = adBreak.placement,
        adId = ad?.adId,
        campaignId = ad?.adSourceMetadata?.campaignId,
        duration = ad?.duration ?: Duration(0),
        adIndex = adIndex,
        breakCount = adBreak.ads.size,
        breakType = breakType(adBreak)
    )

    /**
     * Playback events carry a timeline and position events a position; any other event gives null,
     * which schema() turns into zero positions.
     */
    private fun timelineOf(event: ModuleEvent): TimelineUpdateEvent? = when (event) {
        is PlaybackEvent -> event.timeline
        is PositionEvent -> event.position
        else -> null
    }

    private fun breakType(adBreak: AdBreak?): String = adBreak?.position?.name?.lowercase() ?: "unknown"
}
